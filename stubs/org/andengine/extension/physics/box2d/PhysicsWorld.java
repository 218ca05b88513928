/*
 * Replacement for AndEngine's Box2D extension PhysicsWorld, handing the physics on to libgdx's Box2D.
 * An update handler: each update runs the posted runnables, steps the world by the elapsed time and
 * updates the connectors. getBodies()/getJoints() give a snapshot, since callers destroy while iterating.
 */
package org.andengine.extension.physics.box2d;

import java.util.Iterator;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	static {
		Box2D.init(); // loads the libgdx Box2D natives (once) from the natives-desktop jar
	}

	public static final int VELOCITY_ITERATIONS_DEFAULT = 8;
	public static final int POSITION_ITERATIONS_DEFAULT = 8;

	protected final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();
	protected final PhysicsRunnableHandler mRunnableHandler = new PhysicsRunnableHandler();
	protected final World mWorld;
	protected int mVelocityIterations;
	protected int mPositionIterations;

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this(pGravity, pAllowSleep, VELOCITY_ITERATIONS_DEFAULT, POSITION_ITERATIONS_DEFAULT);
	}

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations,
			final int pPositionIterations) {
		mWorld = new World(pGravity, pAllowSleep);
		mVelocityIterations = pVelocityIterations;
		mPositionIterations = pPositionIterations;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mRunnableHandler.onUpdate(pSecondsElapsed);
		mWorld.step(pSecondsElapsed, mVelocityIterations, mPositionIterations);
		mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		mRunnableHandler.reset();
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		mPhysicsConnectorManager.add(pPhysicsConnector);
	}

	public boolean unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		return mPhysicsConnectorManager.remove(pPhysicsConnector);
	}

	public void setContactListener(final ContactListener pListener) {
		mWorld.setContactListener(pListener);
	}

	public Body createBody(final BodyDef pDef) {
		return mWorld.createBody(pDef);
	}

	public Joint createJoint(final JointDef pDef) {
		return mWorld.createJoint(pDef);
	}

	/** Destroys the body and drops its connectors, so none reads it afterwards. */
	public void destroyBody(final Body pBody) {
		mPhysicsConnectorManager.removeForBody(pBody);
		mWorld.destroyBody(pBody);
	}

	public void destroyJoint(final Joint pJoint) {
		mWorld.destroyJoint(pJoint);
	}

	public Iterator<Body> getBodies() {
		final Array<Body> bodies = new Array<Body>();
		mWorld.getBodies(bodies);
		return bodies.iterator();
	}

	public Iterator<Joint> getJoints() {
		final Array<Joint> joints = new Array<Joint>();
		mWorld.getJoints(joints);
		return joints.iterator();
	}

	public void dispose() {
		mWorld.dispose();
	}
}
