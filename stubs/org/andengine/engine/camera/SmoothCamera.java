/*
 * Stand-in for AndEngine's SmoothCamera, written for this project: a zooming camera whose setCenter and
 * setZoomFactor move there at most at the given speed per second; the Direct setters jump.
 */
package org.andengine.engine.camera;

public class SmoothCamera extends Camera {
	private final float mMaxVelocityX, mMaxVelocityY, mMaxZoomFactorChange;
	private float mTargetCenterX, mTargetCenterY;
	private float mZoomFactor = 1, mTargetZoomFactor = 1;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight,
			final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		mMaxZoomFactorChange = pMaxZoomFactorChange;
		mTargetCenterX = mCenterX;
		mTargetCenterY = mCenterY;
	}

	@Override public float getWidth() { return mSurfaceWidth / mZoomFactor; }
	@Override public float getHeight() { return mSurfaceHeight / mZoomFactor; }

	public float getZoomFactor() { return mZoomFactor; }

	/** Sets where the centre goes; it moves there over the next frames. */
	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	@Override
	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		super.setCenterDirect(pCenterX, pCenterY);
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	/** Sets the zoom to go to; it changes over the next frames. */
	public void setZoomFactor(final float pZoomFactor) {
		mTargetZoomFactor = pZoomFactor;
	}

	public void setZoomFactorDirect(final float pZoomFactor) {
		mZoomFactor = pZoomFactor;
		mTargetZoomFactor = pZoomFactor;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		mCenterX = approach(mCenterX, mTargetCenterX, mMaxVelocityX * pSecondsElapsed);
		mCenterY = approach(mCenterY, mTargetCenterY, mMaxVelocityY * pSecondsElapsed);
		mZoomFactor = approach(mZoomFactor, mTargetZoomFactor, mMaxZoomFactorChange * pSecondsElapsed);
	}

	private static float approach(final float pCurrent, final float pTarget, final float pMaxStep) {
		final float diff = pTarget - pCurrent;
		if (Math.abs(diff) <= pMaxStep) {
			return pTarget;
		}
		return pCurrent + Math.signum(diff) * pMaxStep;
	}
}
