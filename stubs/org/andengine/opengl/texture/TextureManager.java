/* Stand-in for AndEngine's TextureManager, written for this project: textures are made with one; it keeps nothing. */
package org.andengine.opengl.texture;

public class TextureManager {
}
