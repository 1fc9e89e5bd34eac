package com.cnzz.mobile.android.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MobileProbe analytics SDK, which can't be had here. It sends nothing and only
 * logs each call.
 */
public class MobileProbe {

	public static void onCreate(Context context) {
		Log.d("MobileProbe", "onCreate:" + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.d("MobileProbe", "onResume:" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("MobileProbe", "onPause:" + context.getClass().getSimpleName());
	}
}
