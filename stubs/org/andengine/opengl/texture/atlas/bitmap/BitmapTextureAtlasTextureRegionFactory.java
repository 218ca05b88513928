/*
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory, written for this project: gives a
 * region of the size of an asset image (under the asset base path); nothing is placed on the atlas.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;

import android.content.Context;

import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.debug.Debug;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	/** The folder asset paths are taken from; it must end with '/' (or be empty). */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be length zero.");
		}
	}

	/** A missing asset is logged and gives an empty region. */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext,
			final String pAssetPath, final int pTextureX, final int pTextureY) {
		final String path = sAssetBasePath + pAssetPath;
		int width = 0, height = 0;
		try {
			final int[] size = BitmapTexture.readImageSize(() -> pContext.getAssets().open(path));
			width = size[0];
			height = size[1];
		} catch (final IOException e) {
			Debug.e("Failed loading asset: " + path, e);
		}
		return new TextureRegion(pBitmapTextureAtlas, width, height);
	}
}
