/* Stand-in for AndEngine's particle emitter interface: where particles would come from. */
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
}
