/* Stand-in for AndEngine's ParallaxBackground, written for this project: takes its layers and keeps none; nothing is drawn. */
package org.andengine.entity.scene.background;

import org.andengine.entity.IEntity;

public class ParallaxBackground extends Background {
	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
	}

	public static class ParallaxEntity {
		public ParallaxEntity(final float pParallaxFactor, final IEntity pEntity) {
		}
	}
}
