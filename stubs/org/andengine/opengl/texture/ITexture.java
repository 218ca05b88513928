/* Stand-in for AndEngine's ITexture, written for this project: an image's size; loading does nothing (nothing reaches a GPU). */
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();
	int getHeight();
	void load();
	void unload();
}
