/* Stand-in for AndEngine's SoundFactory: opens the asset (IOException when missing), decodes nothing. */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SoundFactory {
	public static Sound createSoundFromAsset(SoundManager soundManager, Context context, String assetPath)
			throws IOException {
		InputStream in = context.getAssets().open(assetPath);
		in.close();
		return new Sound();
	}
}
