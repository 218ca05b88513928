/* Stand-in for AndEngine's IUpdateHandler, written for this project: something run once a frame. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
