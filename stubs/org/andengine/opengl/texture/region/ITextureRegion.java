/* Stand-in for AndEngine's ITextureRegion, written for this project: a rectangle of a texture. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	ITexture getTexture();
	float getWidth();
	float getHeight();
}
