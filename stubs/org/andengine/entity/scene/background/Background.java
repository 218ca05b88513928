/* Stand-in for AndEngine's Background, written for this project: takes a colour and keeps nothing; nothing is drawn. */
package org.andengine.entity.scene.background;

public class Background implements IBackground {
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
