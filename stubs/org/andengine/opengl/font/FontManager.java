/* Stand-in for AndEngine's FontManager, written for this project: fonts are made with one; it keeps nothing. */
package org.andengine.opengl.font;

public class FontManager {
}
