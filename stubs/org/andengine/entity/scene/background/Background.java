/* Stand-in for AndEngine's Background, written for this project: holds a colour; nothing is drawn. */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background implements IBackground {
	private final Color mColor;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		mColor = new Color(pRed, pGreen, pBlue);
	}

	public Color getColor() {
		return mColor;
	}
}
