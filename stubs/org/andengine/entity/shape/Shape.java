/*
 * Stand-in for AndEngine's Shape, written for this project: an entity with a width and height whose
 * rotation centre defaults to its middle and which scales about its middle, which can be a scene touch
 * area and can test collisions (axis-aligned boxes in scene coordinates).
 */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Shape extends Entity implements ITouchArea {
	protected float mWidth, mHeight;
	protected final VertexBufferObjectManager mVertexBufferObjectManager;
	private boolean mRotationCenterSet;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getWidthScaled() { return mWidth * mScaleX; }
	public float getHeightScaled() { return mHeight * mScaleY; }

	public void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override public float getRotationCenterX() { return mRotationCenterSet ? mRotationCenterX : mWidth / 2; }
	@Override public float getRotationCenterY() { return mRotationCenterSet ? mRotationCenterY : mHeight / 2; }
	@Override public float getScaleCenterX() { return mWidth / 2; }
	@Override public float getScaleCenterY() { return mHeight / 2; }

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		super.setRotationCenter(pRotationCenterX, pRotationCenterY);
		mRotationCenterSet = true;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(mWidth / 2, mHeight / 2);
	}

	/** Whether the scene point lies on the shape (its alpha does not matter). */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	/** Called for a touch on the shape while it is a registered touch area; true consumes the touch. */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/** {minX, minY, maxX, maxY} of the shape's corners in scene coordinates. */
	public float[] getSceneBounds() {
		final float[] m = getLocalToSceneTransformation();
		float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY;
		float maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < 4; i++) {
			final float x = (i & 1) == 0 ? 0 : mWidth, y = (i & 2) == 0 ? 0 : mHeight;
			final float sx = m[0] * x + m[2] * y + m[4], sy = m[1] * x + m[3] * y + m[5];
			minX = Math.min(minX, sx);
			maxX = Math.max(maxX, sx);
			minY = Math.min(minY, sy);
			maxY = Math.max(maxY, sy);
		}
		return new float[] { minX, minY, maxX, maxY };
	}

	/** Whether the scene bounding boxes of the two shapes overlap. */
	public boolean collidesWith(final IEntity pOther) {
		if (!(pOther instanceof Shape)) {
			return false;
		}
		final float[] a = getSceneBounds(), b = ((Shape) pOther).getSceneBounds();
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}
}
