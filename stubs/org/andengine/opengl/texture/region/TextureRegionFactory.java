/* Stand-in for AndEngine's TextureRegionFactory, written for this project: makes regions of a texture. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	private TextureRegionFactory() {
	}

	/** A region covering the whole texture. */
	public static TextureRegion extractFromTexture(final ITexture pTexture) {
		return new TextureRegion(pTexture, 0, 0, pTexture.getWidth(), pTexture.getHeight());
	}

	public static TextureRegion extractFromTexture(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
		return new TextureRegion(pTexture, pX, pY, pWidth, pHeight);
	}
}
