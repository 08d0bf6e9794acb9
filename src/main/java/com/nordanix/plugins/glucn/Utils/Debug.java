/*
 * Sends debug, error and warning messages to the Android log under one fixed tag, but only after
 * SetDebug(true) sets the shared static flag.
 */
package com.nordanix.plugins.glucn.Utils;

import android.util.Log;

public class Debug {
	
	private static final String TAG = "AGlucnTools";
	/**
	 * Starts false, so in a default run every message is dropped, errors included.
	 */
	private static boolean isDebug = false;

	public static void SetDebug(boolean debug) {
		isDebug = debug;
	}

	public static void LogDebug(String message) {
		if (Debug.isDebug) {
			Log.d(TAG, message);
		}
	}

	public static void LogError(String message) {
		if (Debug.isDebug) {
			Log.e(TAG, message);
		}
	}

	public static void LogWarning(String message) {
		if (Debug.isDebug) {
			Log.w(TAG, message);
		}
	}

}
