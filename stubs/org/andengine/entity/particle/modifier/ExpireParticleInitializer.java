/* Stand-in for AndEngine's ExpireParticleInitializer: holds the particle lifetime; nothing expires. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public final float mLifeTime;

	public ExpireParticleInitializer(final float pLifeTime) {
		mLifeTime = pLifeTime;
	}
}
