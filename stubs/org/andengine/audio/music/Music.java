/*
 * Stand-in for AndEngine's Music: holds its state (playing, position in ms, volume, looping, completion
 * listener); nothing is decoded or heard and the position does not advance on its own.
 */
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private final String mAssetPath;
	private boolean mPlaying;
	private int mPosition;
	private float mVolume = 1;
	private boolean mLooping;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	public Music(String assetPath) {
		mAssetPath = assetPath;
	}

	public String getAssetPath() {
		return mAssetPath;
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void seekTo(int milliseconds) {
		mPosition = milliseconds;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setVolume(float volume) {
		mVolume = volume;
	}

	public float getVolume() {
		return mVolume;
	}

	public void setLooping(boolean looping) {
		mLooping = looping;
	}

	public boolean isLooping() {
		return mLooping;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public MediaPlayer.OnCompletionListener getOnCompletionListener() {
		return mOnCompletionListener;
	}
}
