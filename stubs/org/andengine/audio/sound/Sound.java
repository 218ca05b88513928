/* Stand-in for AndEngine's Sound: holds its state (played, times played, volume); nothing is decoded or heard. */
package org.andengine.audio.sound;

public class Sound {
	private final String mAssetPath;
	private boolean mPlaying;
	private int mPlayCount;
	private float mVolume = 1;

	public Sound(String assetPath) {
		mAssetPath = assetPath;
	}

	public String getAssetPath() {
		return mAssetPath;
	}

	public void play() {
		mPlaying = true;
		mPlayCount++;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public int getPlayCount() {
		return mPlayCount;
	}

	public void setVolume(float volume) {
		mVolume = volume;
	}

	public float getVolume() {
		return mVolume;
	}
}
