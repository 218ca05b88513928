/*
 * Stand-in for AndEngine's BitmapTexture, written for this project: opens its image through the opener
 * when made (an IOException when it is missing) and keeps the image's width and height.
 */
package org.andengine.opengl.texture.bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class BitmapTexture extends Texture {
	private final int mWidth, mHeight;

	public BitmapTexture(final TextureManager pTextureManager, final IInputStreamOpener pInputStreamOpener) throws IOException {
		final int[] size = readImageSize(pInputStreamOpener);
		mWidth = size[0];
		mHeight = size[1];
	}

	@Override public int getWidth() { return mWidth; }
	@Override public int getHeight() { return mHeight; }

	/** {width, height} of the image the opener gives; an IOException when it cannot be opened. */
	public static int[] readImageSize(final IInputStreamOpener pOpener) throws IOException {
		try (InputStream in = pOpener.open()) {
			try (ImageInputStream imageIn = ImageIO.createImageInputStream(in)) {
				final Iterator<ImageReader> readers = imageIn == null ? null : ImageIO.getImageReaders(imageIn);
				if (readers != null && readers.hasNext()) {
					final ImageReader reader = readers.next();
					try {
						reader.setInput(imageIn, true, true);
						return new int[] { reader.getWidth(0), reader.getHeight(0) };
					} finally {
						reader.dispose();
					}
				}
			}
		}
		throw new IOException("Not an image");
	}
}
