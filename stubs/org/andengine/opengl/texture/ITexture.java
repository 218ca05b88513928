/* Stand-in for AndEngine's ITexture, written for this project: an image's size and a loaded flag (nothing reaches a GPU). */
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();
	int getHeight();
	TextureOptions getTextureOptions();
	boolean isLoadedToHardware();
	void load();
	void unload();
}
