/*
 * Stand-in for the FIR crash-report SDK (im.fir.sdk), which no package registry serves.
 * Crash reporting to that service is not rebuilt: init only returns, so that the app's start runs.
 */
package im.fir.sdk;

import android.content.Context;

public final class FIR {

	private FIR() {
	}

	public static void init(Context context) {
	}
}
