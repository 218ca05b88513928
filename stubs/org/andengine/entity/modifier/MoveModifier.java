/* Stand-in for AndEngine's MoveModifier, written for this project: moves an entity's position linearly over the duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		super(pDuration);
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	public MoveModifier deepCopy() {
		return new MoveModifier(mDuration, mFromX, mToX, mFromY, mToY);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
		pItem.setPosition(lerp(mFromX, mToX, pPercentageDone), lerp(mFromY, mToY, pPercentageDone));
	}
}
