/* Stand-in for AndEngine's ColorParticleInitializer: takes the colour; nothing is kept or applied. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class ColorParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public ColorParticleInitializer(final float pRed, final float pGreen, final float pBlue) {
	}
}
