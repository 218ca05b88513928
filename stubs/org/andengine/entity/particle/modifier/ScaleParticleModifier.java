/* Stand-in for AndEngine's ScaleParticleModifier: holds its time span and scale range; nothing is applied. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ScaleParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	public final float mFromTime, mToTime, mFromScale, mToScale;

	public ScaleParticleModifier(final float pFromTime, final float pToTime, final float pFromScale,
			final float pToScale) {
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFromScale = pFromScale;
		mToScale = pToScale;
	}
}
