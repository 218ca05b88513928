/* Stand-in for AndEngine's SoundManager: keeps the sounds the factory made. */
package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
	private final List<Sound> mSounds = new ArrayList<Sound>();

	public SoundManager() {
	}

	public void add(Sound sound) {
		mSounds.add(sound);
	}

	public List<Sound> getSounds() {
		return mSounds;
	}
}
