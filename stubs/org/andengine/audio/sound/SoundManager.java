/* Stand-in for AndEngine's SoundManager: the factory is given one; it keeps nothing. */
package org.andengine.audio.sound;

public class SoundManager {
	public SoundManager() {
	}
}
