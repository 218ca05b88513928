/*
 * Part of the replacement for AndEngine's Box2D extension: the connectors of a PhysicsWorld, each
 * updated once a frame after the world steps.
 */
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsConnectorManager implements IUpdateHandler {
	private final ArrayList<PhysicsConnector> mConnectors = new ArrayList<PhysicsConnector>();

	public void add(final PhysicsConnector pPhysicsConnector) {
		mConnectors.add(pPhysicsConnector);
	}

	public boolean remove(final PhysicsConnector pPhysicsConnector) {
		return mConnectors.remove(pPhysicsConnector);
	}

	/** Drops the connectors of a body that is being destroyed, so none reads it afterwards. */
	public void removeForBody(final Body pBody) {
		for (int i = mConnectors.size() - 1; i >= 0; i--) {
			if (mConnectors.get(i).getBody() == pBody) {
				mConnectors.remove(i);
			}
		}
	}

	public int size() {
		return mConnectors.size();
	}

	public void clear() {
		mConnectors.clear();
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < mConnectors.size(); i++) {
			mConnectors.get(i).onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		for (int i = 0; i < mConnectors.size(); i++) {
			mConnectors.get(i).reset();
		}
	}
}
