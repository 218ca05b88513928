/*
 * Stand-in for AndEngine's EntityModifier, written for this project: a modifier that runs over its duration,
 * applying a value from its start to its end, and then calls onModifierFinished.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	protected final float mDuration;
	protected float mSecondsElapsed;
	protected boolean mStarted;
	protected boolean mFinished;

	public EntityModifier(final float pDuration) {
		mDuration = pDuration;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		final float used = Math.min(pSecondsElapsed, Math.max(0, mDuration - mSecondsElapsed));
		mSecondsElapsed += used;
		final float percentage = mDuration <= 0 ? 1 : Math.min(1, mSecondsElapsed / mDuration);
		onSetValue(pItem, percentage);
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			onModifierFinished(pItem);
		}
		return used;
	}

	/** Applies the value at the given share (0 to 1) of the duration. */
	protected abstract void onSetValue(IEntity pItem, float pPercentageDone);

	protected void onModifierStarted(final IEntity pItem) {
	}

	protected void onModifierFinished(final IEntity pItem) {
	}

	@Override public boolean isFinished() { return mFinished; }

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	protected static float lerp(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
