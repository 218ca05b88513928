/* Stand-in for AndEngine's Sound: holds its volume; play() does nothing, nothing is decoded or heard. */
package org.andengine.audio.sound;

public class Sound {
	private float mVolume = 1;

	public void play() {
	}

	public void setVolume(float volume) {
		mVolume = volume;
	}

	public float getVolume() {
		return mVolume;
	}
}
