/* Stand-in for AndEngine's PointParticleEmitter: takes its centre point and keeps it nowhere; emits nothing. */
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter implements IParticleEmitter {
	public PointParticleEmitter(final float pCenterX, final float pCenterY) {
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
	}
}
