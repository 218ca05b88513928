/*
 * Stand-in for AndEngine's Text, written for this project: holds at most as many characters as its first
 * text (a longer setText throws OutOfCharactersException); its size follows the font size and text length.
 */
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Shape {
	protected final Font mFont;
	protected final int mCharactersMaximum;
	protected CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		mFont = pFont;
		mCharactersMaximum = pText.length();
		setText(pText);
	}

	public CharSequence getText() { return mText; }

	public void setText(final CharSequence pText) throws OutOfCharactersException {
		if (countCharacters(pText) > mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + mCharactersMaximum + "' required: '"
					+ countCharacters(pText) + "'.");
		}
		mText = pText;
		final String[] lines = pText.toString().split("\n", -1);
		int longest = 0;
		for (final String line : lines) {
			longest = Math.max(longest, line.length());
		}
		setSize(longest * mFont.getCharacterAdvance(), lines.length * mFont.getLineHeight());
	}

	private static int countCharacters(final CharSequence pText) {
		int count = 0;
		for (int i = 0; i < pText.length(); i++) {
			if (pText.charAt(i) != '\n') {
				count++;
			}
		}
		return count;
	}
}
