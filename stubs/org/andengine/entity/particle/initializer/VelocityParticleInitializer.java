/* Stand-in for AndEngine's VelocityParticleInitializer: takes the velocity range; nothing is kept or applied. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class VelocityParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public VelocityParticleInitializer(final float pVelocityX, final float pVelocityY) {
	}

	public VelocityParticleInitializer(final float pMinVelocityX, final float pMaxVelocityX,
			final float pMinVelocityY, final float pMaxVelocityY) {
	}
}
