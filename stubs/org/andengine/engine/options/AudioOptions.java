/* Stand-in for AndEngine's AudioOptions, written for this project: where the game says it wants sound and music (nothing is kept). */
package org.andengine.engine.options;

public class AudioOptions {
	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		return this;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		return this;
	}
}
