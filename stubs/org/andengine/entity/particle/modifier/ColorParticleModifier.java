/* Stand-in for AndEngine's ColorParticleModifier: holds its time span and colour ranges; nothing is applied. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ColorParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	public final float mFromTime, mToTime;
	public final float mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue;

	public ColorParticleModifier(final float pFromTime, final float pToTime, final float pFromRed,
			final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue,
			final float pToBlue) {
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFromRed = pFromRed;
		mToRed = pToRed;
		mFromGreen = pFromGreen;
		mToGreen = pToGreen;
		mFromBlue = pFromBlue;
		mToBlue = pToBlue;
	}
}
