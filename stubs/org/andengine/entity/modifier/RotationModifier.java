/* Stand-in for AndEngine's RotationModifier, written for this project: rotates an entity linearly over the duration (degrees). */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends EntityModifier {
	private final float mFromRotation, mToRotation;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration);
		mFromRotation = pFromRotation;
		mToRotation = pToRotation;
	}

	@Override
	public RotationModifier deepCopy() {
		return new RotationModifier(mDuration, mFromRotation, mToRotation);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
		pItem.setRotation(lerp(mFromRotation, mToRotation, pPercentageDone));
	}
}
