/*
 * Replacement for AndEngine's Box2D extension PhysicsFactory, making libgdx Box2D fixtures and bodies:
 * box and circle bodies from a shape (centred on the shape's centre, at its rotation, 32 pixels to the
 * meter), a circle from a centre and radius in pixels, and a chain body from vertices already in meters.
 */
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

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

	/** Box2D's linear slop: chain vertices closer than this to the previous one are left out. */
	private static final float MIN_CHAIN_VERTEX_DISTANCE = 0.005f;

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		return createFixtureDef(pDensity, pElasticity, pFriction, false);
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction,
			final boolean pSensor) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		fixtureDef.isSensor = pSensor;
		return fixtureDef;
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction,
			final boolean pSensor, final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
		final FixtureDef fixtureDef = createFixtureDef(pDensity, pElasticity, pFriction, pSensor);
		fixtureDef.filter.categoryBits = pCategoryBits;
		fixtureDef.filter.maskBits = pMaskBits;
		fixtureDef.filter.groupIndex = pGroupIndex;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		return createBoxBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final Body body = createBodyAtShape(pPhysicsWorld, pShape, pBodyType, pPixelToMeterRatio);
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pShape.getWidthScaled() / 2 / pPixelToMeterRatio, pShape.getHeightScaled() / 2 / pPixelToMeterRatio);
		createFixture(body, pFixtureDef, box);
		return body;
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		return createCircleBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final Body body = createBodyAtShape(pPhysicsWorld, pShape, pBodyType, pPixelToMeterRatio);
		final CircleShape circle = new CircleShape();
		circle.setRadius(pShape.getWidthScaled() / 2 / pPixelToMeterRatio);
		createFixture(body, pFixtureDef, circle);
		return body;
	}

	/** A circle body centred on (pCenterX, pCenterY) with radius pRadius, all in pixels. */
	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY,
			final float pRadius, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		return createCircleBody(pPhysicsWorld, pCenterX, pCenterY, pRadius, pBodyType, pFixtureDef,
				PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY,
			final float pRadius, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(pCenterX / pPixelToMeterRatio, pCenterY / pPixelToMeterRatio);
		final Body body = pPhysicsWorld.createBody(bodyDef);
		final CircleShape circle = new CircleShape();
		circle.setRadius(pRadius / pPixelToMeterRatio);
		createFixture(body, pFixtureDef, circle);
		return body;
	}

	/**
	 * A chain body at the origin through the given vertices, which are already in meters (the ratio is
	 * not applied). Vertices too close to the previous one are left out, and with fewer than two left
	 * the body gets no fixture, since Box2D cannot make such a chain.
	 */
	public static Body createChainBody(final PhysicsWorld pPhysicsWorld, final Vector2[] pVertices,
			final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		final Body body = pPhysicsWorld.createBody(bodyDef);

		final ArrayList<Vector2> kept = new ArrayList<Vector2>();
		for (final Vector2 vertex : pVertices) {
			if (vertex == null) {
				continue;
			}
			if (kept.isEmpty() || kept.get(kept.size() - 1).dst(vertex) > MIN_CHAIN_VERTEX_DISTANCE) {
				kept.add(vertex);
			}
		}
		if (kept.size() >= 2) {
			final ChainShape chain = new ChainShape();
			chain.createChain(kept.toArray(new Vector2[kept.size()]));
			createFixture(body, pFixtureDef, chain);
		}
		return body;
	}

	private static Body createBodyAtShape(final PhysicsWorld pPhysicsWorld, final Shape pShape,
			final BodyType pBodyType, final float pPixelToMeterRatio) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set((pShape.getX() + pShape.getWidth() / 2) / pPixelToMeterRatio,
				(pShape.getY() + pShape.getHeight() / 2) / pPixelToMeterRatio);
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
