/* Stand-in for AndEngine's TextureRegion, written for this project: a rectangle of a texture, by its size. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	protected final ITexture mTexture;
	protected final float mWidth, mHeight;

	public TextureRegion(final ITexture pTexture, final float pWidth, final float pHeight) {
		mTexture = pTexture;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override public ITexture getTexture() { return mTexture; }
	@Override public float getWidth() { return mWidth; }
	@Override public float getHeight() { return mHeight; }
}
