/* Stand-in for AndEngine's particle initializer interface: a marker type; nothing is kept or applied. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public interface IParticleInitializer<T extends IEntity> {
}
