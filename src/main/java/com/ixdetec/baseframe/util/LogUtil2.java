/*
 * Wraps Android logging behind static switches: logInfo writes under the debug tag and logState
 * under activity_state with tag and state joined, each only while its flag is on.
 */
package com.ixdetec.baseframe.util;

import android.util.Log;

public final class LogUtil2 {
	private static boolean debugEnabled = true;

	private static boolean stateEnabled = true;

	public static boolean verbose = false;

	public static final void logInfo(String msg) {
		if (debugEnabled) {
			Log.i("debug", msg);
		}
	}

	public static final void logState(String tag, String state) {
		if (stateEnabled) {
			Log.d("activity_state", tag + state);
		}
	}
}
