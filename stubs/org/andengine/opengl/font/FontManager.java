/* Stand-in for AndEngine's FontManager, written for this project: keeps the loaded fonts. */
package org.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFonts = new ArrayList<Font>();

	public void loadFont(final Font pFont) {
		if (!mFonts.contains(pFont)) {
			mFonts.add(pFont);
		}
	}

	public void unloadFont(final Font pFont) {
		mFonts.remove(pFont);
	}

	public int getLoadedFontCount() {
		return mFonts.size();
	}
}
