/*
 * Replacement for AndEngine's Box2D extension PhysicsWorld, handing the physics on to libgdx's Box2D.
 * An update handler: each update runs the posted runnables, steps the world by the elapsed time and
 * updates the connectors. It keeps the bodies and joints it made, so getBodies()/getJoints() give a
 * snapshot (callers destroy while iterating), and a body or joint that is already gone (a joint goes
 * with its body), or any after dispose, is not destroyed twice. A destroy asked for during a step
 * (from the contact listener) waits for the next update.
 */
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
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
	protected int mVelocityIterations = VELOCITY_ITERATIONS_DEFAULT;
	protected int mPositionIterations = POSITION_ITERATIONS_DEFAULT;

	private final LinkedHashSet<Body> mBodies = new LinkedHashSet<Body>();
	private final LinkedHashSet<Joint> mJoints = new LinkedHashSet<Joint>();
	private boolean mDisposed;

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
		if (mDisposed) {
			return;
		}
		mWorld.step(pSecondsElapsed, mVelocityIterations, mPositionIterations);
		mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		mPhysicsConnectorManager.reset();
		mRunnableHandler.reset();
	}

	public void postRunnable(final Runnable pRunnable) {
		mRunnableHandler.postRunnable(pRunnable);
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		mPhysicsConnectorManager.add(pPhysicsConnector);
	}

	public boolean unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		return mPhysicsConnectorManager.remove(pPhysicsConnector);
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() {
		return mPhysicsConnectorManager;
	}

	public void setContactListener(final ContactListener pListener) {
		mWorld.setContactListener(pListener);
	}

	public Vector2 getGravity() {
		return mWorld.getGravity();
	}

	public void setGravity(final Vector2 pGravity) {
		mWorld.setGravity(pGravity);
	}

	public Body createBody(final BodyDef pDef) {
		final Body body = mWorld.createBody(pDef);
		mBodies.add(body);
		return body;
	}

	public Joint createJoint(final JointDef pDef) {
		final Joint joint = mWorld.createJoint(pDef);
		mJoints.add(joint);
		return joint;
	}

	public void destroyBody(final Body pBody) {
		if (mDisposed || !mBodies.contains(pBody)) {
			return;
		}
		if (mWorld.isLocked()) {
			postRunnable(new Runnable() {
				@Override
				public void run() {
					destroyBody(pBody);
				}
			});
			return;
		}
		final Array<JointEdge> edges = pBody.getJointList();
		for (int i = 0; i < edges.size; i++) {
			mJoints.remove(edges.get(i).joint); // Box2D destroys them with the body
		}
		mBodies.remove(pBody);
		mPhysicsConnectorManager.removeForBody(pBody);
		mWorld.destroyBody(pBody);
	}

	public void destroyJoint(final Joint pJoint) {
		if (mDisposed || !mJoints.contains(pJoint)) {
			return;
		}
		if (mWorld.isLocked()) {
			postRunnable(new Runnable() {
				@Override
				public void run() {
					destroyJoint(pJoint);
				}
			});
			return;
		}
		mJoints.remove(pJoint);
		mWorld.destroyJoint(pJoint);
	}

	/** The bodies alive now, as a snapshot: destroying while iterating is safe. */
	public Iterator<Body> getBodies() {
		return new ArrayList<Body>(mBodies).iterator();
	}

	/** The joints alive now, as a snapshot: destroying while iterating is safe. */
	public Iterator<Joint> getJoints() {
		return new ArrayList<Joint>(mJoints).iterator();
	}

	public int getBodyCount() {
		return mBodies.size();
	}

	public int getJointCount() {
		return mJoints.size();
	}

	public boolean isDisposed() {
		return mDisposed;
	}

	/** Frees the native world; afterwards updates and destroys do nothing. */
	public void dispose() {
		if (mDisposed) {
			return;
		}
		mDisposed = true;
		mBodies.clear();
		mJoints.clear();
		mPhysicsConnectorManager.clear();
		mWorld.dispose();
	}
}
