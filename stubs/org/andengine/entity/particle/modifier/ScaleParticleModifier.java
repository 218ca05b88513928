/* Stand-in for AndEngine's ScaleParticleModifier: takes its time span and scale range; nothing is kept or applied. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ScaleParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	public ScaleParticleModifier(final float pFromTime, final float pToTime, final float pFromScale,
			final float pToScale) {
	}
}
