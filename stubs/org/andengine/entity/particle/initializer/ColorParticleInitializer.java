/* Stand-in for AndEngine's ColorParticleInitializer: holds the colour; nothing is applied. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class ColorParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public final float mRed, mGreen, mBlue;

	public ColorParticleInitializer(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}
}
