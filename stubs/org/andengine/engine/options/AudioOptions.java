/* Stand-in for AndEngine's AudioOptions, written for this project: whether the game wants sound and music. */
package org.andengine.engine.options;

public class AudioOptions {
	private boolean mNeedsSound, mNeedsMusic;

	public boolean needsSound() { return mNeedsSound; }
	public boolean needsMusic() { return mNeedsMusic; }

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		mNeedsSound = pNeedsSound;
		return this;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		mNeedsMusic = pNeedsMusic;
		return this;
	}
}
