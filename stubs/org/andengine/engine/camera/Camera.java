/*
 * Stand-in for AndEngine's Camera, written for this project: the visible rectangle of the scene (centre and
 * size), an optional entity it follows and an optional HUD.
 */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.opengl.util.GLState;

public class Camera {
	protected float mCenterX, mCenterY;
	protected final float mSurfaceWidth, mSurfaceHeight;
	protected IEntity mChaseEntity;
	protected HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mSurfaceWidth = pWidth;
		mSurfaceHeight = pHeight;
		mCenterX = pX + pWidth / 2;
		mCenterY = pY + pHeight / 2;
	}

	public float getCenterX() { return mCenterX; }
	public float getCenterY() { return mCenterY; }

	/** The visible width in scene units. */
	public float getWidth() { return mSurfaceWidth; }
	/** The visible height in scene units. */
	public float getHeight() { return mSurfaceHeight; }
	/** The size the camera was made with (the units touches and the HUD use). */
	public float getSurfaceWidth() { return mSurfaceWidth; }
	public float getSurfaceHeight() { return mSurfaceHeight; }

	public float getXMin() { return getCenterX() - getWidth() / 2; }
	public float getXMax() { return getCenterX() + getWidth() / 2; }
	public float getYMin() { return getCenterY() - getHeight() / 2; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	/** The camera's centre follows the entity's centre each frame; null stops it. */
	public void setChaseEntity(final IEntity pChaseEntity) {
		mChaseEntity = pChaseEntity;
	}

	public void updateChaseEntity() {
		if (mChaseEntity != null) {
			final float[] centre = mChaseEntity.getSceneCenterCoordinates();
			setCenter(centre[0], centre[1]);
		}
	}

	public HUD getHUD() { return mHUD; }
	public void setHUD(final HUD pHUD) { mHUD = pHUD; }

	/** One frame: the HUD's update, then following the chase entity. */
	public void onUpdate(final float pSecondsElapsed) {
		if (mHUD != null) {
			mHUD.onUpdate(pSecondsElapsed);
		}
		updateChaseEntity();
	}

	/** The draw pass over the HUD. */
	public void onDrawHUD(final GLState pGLState) {
		if (mHUD != null) {
			mHUD.onDraw(pGLState, this);
		}
	}

	/** A point in camera (surface) units to scene coordinates. */
	public float[] convertSurfaceToSceneCoordinates(final float pSurfaceX, final float pSurfaceY) {
		return new float[] { getXMin() + pSurfaceX * getWidth() / mSurfaceWidth,
				getYMin() + pSurfaceY * getHeight() / mSurfaceHeight };
	}
}
