/*
 * Stand-in for AndEngine's Scene, written for this project: the root entity the engine updates and draws,
 * with touch areas and a scene touch listener; a background can be set (it is neither kept nor drawn).
 */
package org.andengine.entity.scene;

import java.util.ArrayList;

import android.util.SparseArray;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	protected final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	protected IOnSceneTouchListener mOnSceneTouchListener;
	protected boolean mTouchAreaBindingOnActionDownEnabled;
	protected boolean mTouchAreaBindingOnActionMoveEnabled;
	private final SparseArray<ITouchArea> mTouchAreaBindings = new SparseArray<ITouchArea>();

	public Scene() {
	}

	// ---- background ----

	/** Nothing is drawn, so the background is not kept. */
	public void setBackground(final IBackground pBackground) {
	}

	/** This project never sets a child scene, so there is nothing to clear. */
	public void clearChildScene() {
	}

	// ---- touch ----

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }

	/** When on, an area that consumed a touch's down gets the rest of that touch first, wherever it moves. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
		if (!pEnabled) {
			mTouchAreaBindings.clear();
		}
	}

	/** When on, an area that consumed a move gets the rest of that touch first, wherever it moves. */
	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionMoveEnabled = pEnabled;
		if (!pEnabled) {
			mTouchAreaBindings.clear();
		}
	}

	/**
	 * Hands a touch (in this scene's coordinates) to the bound area, then the touch areas under it (last
	 * registered first; one returning true consumes it), then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		final int pointerID = pSceneTouchEvent.getPointerID();
		final boolean ending = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel();

		ITouchArea bound = null;
		if (!pSceneTouchEvent.isActionDown()) {
			bound = mTouchAreaBindings.get(pointerID);
			if (ending) {
				mTouchAreaBindings.remove(pointerID);
			}
			if (bound != null && mTouchAreas.contains(bound) && touchArea(pSceneTouchEvent, bound, x, y)) {
				return true;
			}
		} else {
			mTouchAreaBindings.remove(pointerID);
		}

		final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			final ITouchArea area = areas.get(i);
			if (area == bound || !area.contains(x, y)) {
				continue;
			}
			if (touchArea(pSceneTouchEvent, area, x, y)) {
				if ((mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown())
						|| (mTouchAreaBindingOnActionMoveEnabled && pSceneTouchEvent.isActionMove())) {
					mTouchAreaBindings.put(pointerID, area);
				}
				return true;
			}
		}

		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static boolean touchArea(final TouchEvent pEvent, final ITouchArea pArea, final float pX, final float pY) {
		final float[] local = pArea.convertSceneToLocalCoordinates(pX, pY);
		return pArea.onAreaTouched(pEvent, local[0], local[1]);
	}

	@Override
	public void reset() {
		super.reset();
		clearChildScene();
	}
}
