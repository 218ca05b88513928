/*
 * Part of the replacement for AndEngine's Box2D extension: the connectors of a PhysicsWorld, each
 * updated once a frame after the world steps.
 */
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

import com.badlogic.gdx.physics.box2d.Body;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	/** Drops the connectors of a body that is being destroyed. */
	public void removeForBody(final Body pBody) {
		removeIf(connector -> connector.mBody == pBody);
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < size(); i++) {
			get(i).onUpdate(pSecondsElapsed);
		}
	}
}
