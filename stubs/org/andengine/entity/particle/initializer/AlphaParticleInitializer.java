/* Stand-in for AndEngine's AlphaParticleInitializer: holds the alpha; nothing is applied. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class AlphaParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public final float mAlpha;

	public AlphaParticleInitializer(final float pAlpha) {
		mAlpha = pAlpha;
	}
}
