/* Stand-in for AndEngine's TextureRegion, written for this project: the size of a rectangle of a texture. */
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {
	protected final float mWidth, mHeight;

	public TextureRegion(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override public float getWidth() { return mWidth; }
	@Override public float getHeight() { return mHeight; }
}
