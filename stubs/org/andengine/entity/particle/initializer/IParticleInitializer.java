/* Stand-in for AndEngine's particle initializer interface: a plain holder, nothing is applied. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public interface IParticleInitializer<T extends IEntity> {
}
