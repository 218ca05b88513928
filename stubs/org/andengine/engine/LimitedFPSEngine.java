/* Stand-in for AndEngine's LimitedFPSEngine, written for this project: an Engine that runs the given number of frames a second. */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	private final int mFramesPerSecond;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		mFramesPerSecond = pFramesPerSecond;
	}

	@Override
	protected int getFramesPerSecond() {
		return mFramesPerSecond;
	}
}
