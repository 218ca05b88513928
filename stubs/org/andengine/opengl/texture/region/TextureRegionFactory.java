/* Stand-in for AndEngine's TextureRegionFactory, written for this project: makes regions of a texture. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	private TextureRegionFactory() {
	}

	/** A region covering the whole texture. */
	public static TextureRegion extractFromTexture(final ITexture pTexture) {
		return new TextureRegion(pTexture, pTexture.getWidth(), pTexture.getHeight());
	}
}
