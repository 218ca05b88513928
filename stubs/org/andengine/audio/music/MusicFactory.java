/* Stand-in for AndEngine's MusicFactory: opens the asset (IOException when missing), decodes nothing. */
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
	public static Music createMusicFromAsset(MusicManager musicManager, Context context, String assetPath)
			throws IOException {
		InputStream in = context.getAssets().open(assetPath);
		in.close();
		return new Music();
	}
}
