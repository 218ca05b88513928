/* Stand-in for AndEngine's Debug, written for this project: logs through android.util.Log. */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	private static final String TAG = "AndEngine";

	private Debug() {
	}

	public static void e(final Throwable pThrowable) { Log.e(TAG, String.valueOf(pThrowable), pThrowable); }
	public static void e(final String pMessage, final Throwable pThrowable) { Log.e(TAG, pMessage, pThrowable); }
}
