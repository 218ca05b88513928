/* Stand-in for AndEngine's RotationParticleInitializer: holds the rotation range; nothing is applied. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class RotationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public final float mMinRotation, mMaxRotation;

	public RotationParticleInitializer(final float pMinRotation, final float pMaxRotation) {
		mMinRotation = pMinRotation;
		mMaxRotation = pMaxRotation;
	}
}
