/* Stand-in for AndEngine's Font, written for this project: a font asset's size; no glyphs are made and loading does nothing. */
package org.andengine.opengl.font;

public class Font {
	private final float mSize;

	public Font(final float pSize) {
		mSize = pSize;
	}

	/** The height of one line of text. */
	public float getLineHeight() { return mSize; }
	/** The width given to each character (an average; no glyphs are measured). */
	public float getCharacterAdvance() { return mSize * 0.6f; }

	public void load() {
	}
}
