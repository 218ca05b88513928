/*
 * Stand-in for AndEngine's Music: holds its state (playing, position, volume, looping, completion
 * listener). Nothing is decoded or heard.
 */
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private boolean mPlaying;
	private int mPosition;
	private float mVolume = 1;
	private boolean mLooping;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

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

	public void setVolume(float volume) {
		mVolume = volume;
	}

	public float getVolume() {
		return mVolume;
	}

	public void setLooping(boolean looping) {
		mLooping = looping;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}
}
