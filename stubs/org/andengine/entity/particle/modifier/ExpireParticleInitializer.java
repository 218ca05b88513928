/* Stand-in for AndEngine's ExpireParticleInitializer: takes the particle lifetime; nothing is kept or expires. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public ExpireParticleInitializer(final float pLifeTime) {
	}
}
