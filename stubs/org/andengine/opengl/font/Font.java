/* Stand-in for AndEngine's Font, written for this project: a font asset's size and a loaded flag; no glyphs are made. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final String mAssetPath;
	private final float mSize;
	private final int mColor;
	private boolean mLoaded;

	public Font(final FontManager pFontManager, final ITexture pTexture, final String pAssetPath, final float pSize, final int pColor) {
		mFontManager = pFontManager;
		mTexture = pTexture;
		mAssetPath = pAssetPath;
		mSize = pSize;
		mColor = pColor;
	}

	public ITexture getTexture() { return mTexture; }
	public String getAssetPath() { return mAssetPath; }
	public float getSize() { return mSize; }
	public int getColor() { return mColor; }
	/** The height of one line of text. */
	public float getLineHeight() { return mSize; }
	/** The width given to each character (an average; no glyphs are measured). */
	public float getCharacterAdvance() { return mSize * 0.6f; }
	public boolean isLoaded() { return mLoaded; }

	public void load() {
		mLoaded = true;
		mTexture.load();
		if (mFontManager != null) {
			mFontManager.loadFont(this);
		}
	}

	public void unload() {
		mLoaded = false;
		mTexture.unload();
		if (mFontManager != null) {
			mFontManager.unloadFont(this);
		}
	}
}
