/*
 * Passes debug messages to the Android log, with one tag per call.
 */
package cn.ralrotra.client775710.api;

import android.util.Log;

public class LogPrint {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
