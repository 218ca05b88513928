/*
 * Loads a PNG from the app's assets into an AndEngine BitmapTexture, loads that texture and
 * returns a region covering the whole image. The overload with a list does the same, and also
 * appends the loaded texture to the caller's list.
 */
package com.Mitalio.TextureHelper;

import android.util.Log;

import com.Mitalio.salar.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class TextureHelper {

	public TextureHelper() {
	}

	public static ITextureRegion loadTexture(final MainActivity activity,
			final String path) {
		ITexture texture = null;
		try {
			texture = new BitmapTexture(activity.getTextureManager(),
					new IInputStreamOpener() {

						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(path);
						}
					});

			texture.load();

		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Tag", e.toString());
		}
		// If opening or loading throws, the error is logged and texture is still null when it
		// reaches extractFromTexture.
		return TextureRegionFactory.extractFromTexture(texture);
	}
	
	public static ITextureRegion loadTexture(final MainActivity activity,
			final String path, ArrayList<ITexture> dTexture) {
		ITexture texture = null;
		try {
			texture = new BitmapTexture(activity.getTextureManager(),
					new IInputStreamOpener() {

						@Override
						public InputStream open() throws IOException {
							return activity.getAssets().open(path);
						}
					});

			texture.load();
			// The texture is added only after load() returns without an exception, so the caller's
			// list holds only loaded textures.
			dTexture.add(texture);

		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Tag", e.toString());
		}
		return TextureRegionFactory.extractFromTexture(texture);
	}
}
