/* Stand-in for AndEngine's AutoParallaxBackground, written for this project: a parallax background; nothing scrolls or is drawn. */
package org.andengine.entity.scene.background;

public class AutoParallaxBackground extends ParallaxBackground {
	public AutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
		super(pRed, pGreen, pBlue);
	}
}
