/*
 * Replacement for AndEngine's Box2D extension PhysicsConnector: on each update it puts the shape's
 * centre on the body's position (meters times the pixel ratio) and, if asked, the shape's rotation at
 * the body's angle in degrees.
 */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.shape.Shape;

public class PhysicsConnector implements IUpdateHandler {
	protected final Shape mShape;
	protected final Body mBody;
	protected final boolean mUpdatePosition;
	protected final boolean mUpdateRotation;
	protected final float mPixelToMeterRatio;

	public PhysicsConnector(final Shape pShape, final Body pBody) {
		this(pShape, pBody, true, true);
	}

	public PhysicsConnector(final Shape pShape, final Body pBody, final float pPixelToMeterRatio) {
		this(pShape, pBody, true, true, pPixelToMeterRatio);
	}

	public PhysicsConnector(final Shape pShape, final Body pBody, final boolean pUpdatePosition,
			final boolean pUpdateRotation) {
		this(pShape, pBody, pUpdatePosition, pUpdateRotation, PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public PhysicsConnector(final Shape pShape, final Body pBody, final boolean pUpdatePosition,
			final boolean pUpdateRotation, final float pPixelToMeterRatio) {
		mShape = pShape;
		mBody = pBody;
		mUpdatePosition = pUpdatePosition;
		mUpdateRotation = pUpdateRotation;
		mPixelToMeterRatio = pPixelToMeterRatio;
	}

	public Shape getShape() {
		return mShape;
	}

	public Body getBody() {
		return mBody;
	}

	public boolean isUpdatePosition() {
		return mUpdatePosition;
	}

	public boolean isUpdateRotation() {
		return mUpdateRotation;
	}

	public float getPixelToMeterRatio() {
		return mPixelToMeterRatio;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mUpdatePosition) {
			final Vector2 position = mBody.getPosition();
			mShape.setPosition(position.x * mPixelToMeterRatio - mShape.getWidth() / 2,
					position.y * mPixelToMeterRatio - mShape.getHeight() / 2);
		}
		if (mUpdateRotation) {
			mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
		}
	}

	@Override
	public void reset() {
	}
}
