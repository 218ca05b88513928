/*
 * Part of the replacement for AndEngine's Box2D extension: the runnable handler of a PhysicsWorld.
 * Runnables posted to it run, in order, at its next onUpdate.
 */
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsRunnableHandler implements IUpdateHandler {
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();

	public void postRunnable(final Runnable pRunnable) {
		mRunnables.add(pRunnable);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> due = new ArrayList<Runnable>(mRunnables);
		mRunnables.clear();
		for (final Runnable runnable : due) {
			runnable.run();
		}
	}

	@Override
	public void reset() {
		mRunnables.clear();
	}
}
