/* Stand-in for AndEngine's MusicManager: keeps the music the factory made. */
package org.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;

public class MusicManager {
	private final List<Music> mMusics = new ArrayList<Music>();

	public MusicManager() {
	}

	public void add(Music music) {
		mMusics.add(music);
	}

	public List<Music> getMusics() {
		return mMusics;
	}
}
