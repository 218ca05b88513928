/*
 * Replacement for AndEngine's Box2D extension PhysicsFactory, making libgdx Box2D fixtures and bodies:
 * box and circle bodies from a shape (centred on the shape's centre, at its rotation, 32 pixels to the
 * meter), a circle from a centre and radius in pixels, and a chain body from vertices already in meters.
 */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.shape.Shape;

public class PhysicsFactory {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction,
			final boolean pSensor, final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
		final FixtureDef fixtureDef = createFixtureDef(pDensity, pElasticity, pFriction);
		fixtureDef.isSensor = pSensor;
		fixtureDef.filter.categoryBits = pCategoryBits;
		fixtureDef.filter.maskBits = pMaskBits;
		fixtureDef.filter.groupIndex = pGroupIndex;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		final Body body = createBodyAtShape(pPhysicsWorld, pShape, pBodyType);
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pShape.getWidthScaled() / 2 / PIXEL_TO_METER_RATIO_DEFAULT,
				pShape.getHeightScaled() / 2 / PIXEL_TO_METER_RATIO_DEFAULT);
		createFixture(body, pFixtureDef, box);
		return body;
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		final Body body = createBodyAtShape(pPhysicsWorld, pShape, pBodyType);
		final CircleShape circle = new CircleShape();
		circle.setRadius(pShape.getWidthScaled() / 2 / PIXEL_TO_METER_RATIO_DEFAULT);
		createFixture(body, pFixtureDef, circle);
		return body;
	}

	/** A circle body centred on (pCenterX, pCenterY) with radius pRadius, all in pixels. */
	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY,
			final float pRadius, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(pCenterX / PIXEL_TO_METER_RATIO_DEFAULT, pCenterY / PIXEL_TO_METER_RATIO_DEFAULT);
		final Body body = pPhysicsWorld.createBody(bodyDef);
		final CircleShape circle = new CircleShape();
		circle.setRadius(pRadius / PIXEL_TO_METER_RATIO_DEFAULT);
		createFixture(body, pFixtureDef, circle);
		return body;
	}

	/** A chain body at the origin through the given vertices, which are already in meters (the ratio is not applied). */
	public static Body createChainBody(final PhysicsWorld pPhysicsWorld, final Vector2[] pVertices,
			final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		final Body body = pPhysicsWorld.createBody(bodyDef);
		final ChainShape chain = new ChainShape();
		chain.createChain(pVertices);
		createFixture(body, pFixtureDef, chain);
		return body;
	}

	private static Body createBodyAtShape(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set((pShape.getX() + pShape.getWidth() / 2) / PIXEL_TO_METER_RATIO_DEFAULT,
				(pShape.getY() + pShape.getHeight() / 2) / PIXEL_TO_METER_RATIO_DEFAULT);
		bodyDef.angle = (float) Math.toRadians(pShape.getRotation());
		return pPhysicsWorld.createBody(bodyDef);
	}

	/** Makes the fixture from the definition with the given shape, then frees the shape. */
	private static void createFixture(final Body pBody, final FixtureDef pFixtureDef,
			final com.badlogic.gdx.physics.box2d.Shape pShape) {
		final com.badlogic.gdx.physics.box2d.Shape previous = pFixtureDef.shape;
		pFixtureDef.shape = pShape;
		pBody.createFixture(pFixtureDef);
		pFixtureDef.shape = previous;
		pShape.dispose();
	}
}
