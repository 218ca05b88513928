/* Stand-in for AndEngine's FontFactory, written for this project: makes a Font from a font asset under the asset base path, failing when the asset is missing. */
package org.andengine.opengl.font;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
	private static String sAssetBasePath = "";

	private FontFactory() {
	}

	/** The folder font assets are taken from; it must end with '/' (or be empty). */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be length zero.");
		}
	}

	/** Throws (unchecked) when the asset cannot be opened. */
	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager,
			final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pAssetManager.open(path)) {
			if (in.read() < 0) {
				throw new IllegalStateException("Font asset is empty: " + path);
			}
		} catch (final IOException e) {
			throw new RuntimeException("Font asset not found: " + path, e);
		}
		return new Font(pSize);
	}
}
