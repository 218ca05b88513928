/* Stand-in for AndEngine's AlphaParticleInitializer: takes the alpha; nothing is kept or applied. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class AlphaParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public AlphaParticleInitializer(final float pAlpha) {
	}
}
