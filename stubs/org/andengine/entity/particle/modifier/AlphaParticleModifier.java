/* Stand-in for AndEngine's AlphaParticleModifier: takes its time span and alpha range; nothing is kept or applied. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class AlphaParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	public AlphaParticleModifier(final float pFromTime, final float pToTime, final float pFromAlpha,
			final float pToAlpha) {
	}
}
