/* Stand-in for AndEngine's Texture base class, written for this project: loading and unloading do nothing. */
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {
	@Override
	public void load() {
	}

	@Override
	public void unload() {
	}
}
