/*
 * A Box2D physics world that steps by each frame's elapsed time but never by more than one fixed
 * step length of 1/stepsPerSecond, so a long frame advances the simulation less than real time
 * instead of taking one large step. Queued runnables run first, then the world steps, then the
 * connectors copy body poses onto their shapes.
 */
package com.Mitalio.salar.MaxStepPhysicsEngine;

import com.badlogic.gdx.math.Vector2;

import org.andengine.extension.physics.box2d.PhysicsWorld;

public class MaxStepPhysicsWorld extends PhysicsWorld{
	public final float mStepLength;
	public static final int STEPSPERSECOND_DEFAULT = 60;

	public MaxStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		this.mStepLength = 1.0f / pStepsPerSecond;
	}

	public MaxStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		this.mStepLength = 1.0f / pStepsPerSecond;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		
		this.mRunnableHandler.onUpdate(pSecondsElapsed);

		// clamp the physics step to at most one step length
		float stepLength = pSecondsElapsed;
		// For example, at 60 steps per second the cap is about 0.0167 s, so a 0.05 s frame steps
		// only 0.0167 s.
		if(stepLength >= this.mStepLength) {
			stepLength = mStepLength ;
		}
		this.mWorld.step(stepLength, this.mVelocityIterations, this.mPositionIterations);
			this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}
}
