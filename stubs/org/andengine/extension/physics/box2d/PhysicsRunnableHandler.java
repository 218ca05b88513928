/*
 * Part of the replacement for AndEngine's Box2D extension: the runnable handler of a PhysicsWorld.
 * Nothing is posted to it in this project, so its updates have nothing to run.
 */
package org.andengine.extension.physics.box2d;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsRunnableHandler implements IUpdateHandler {
	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
