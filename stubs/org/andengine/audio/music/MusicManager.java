/* Stand-in for AndEngine's MusicManager: the factory is given one; it keeps nothing. */
package org.andengine.audio.music;

public class MusicManager {
	public MusicManager() {
	}
}
