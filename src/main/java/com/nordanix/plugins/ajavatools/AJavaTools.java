/*
 * Static store for the AJavaTools plugin. init must run first: it keeps the environment and
 * callbacks, which getCurrentActivity reads. It also counts app runs in the "ajavatools"
 * preferences and reads the advertising id once. Later getters only return what init stored.
 */
package com.nordanix.plugins.ajavatools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AJavaTools {
	private static final String PREFS_NAME = "ajavatools";
	private static final String KEY_RUN_COUNT = "RUN_COUNT";

	private static AJavaToolsPlatformEnvironment sPlatformEnvironment;
	private static AJavaToolsCallbacks sCallbacks;
	private static boolean sDebug;
	private static int sRunCount;
	/**
	 * Starts as an empty AdvertisingInfo, so the getters return its defaults until init replaces
	 * it.
	 */
	private static AdvertisingInfo sAdvertisingInfo = new AdvertisingInfo();

	/**
	 * Keeps the environment and callbacks, counts this run and reads the advertising info.
	 */
	public static void init(AJavaToolsPlatformEnvironment platformEnvironment, AJavaToolsCallbacks callbacks, boolean debug) {
		sPlatformEnvironment = platformEnvironment;
		sCallbacks = callbacks;
		sDebug = debug;

		Activity activity = getCurrentActivity();
		SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The stored count is read first and then stored incremented: on the third launch 2 is
		// read, 3 is written, and getRunCount returns 2.
		sRunCount = prefs.getInt(KEY_RUN_COUNT, 0);
		prefs.edit().putInt(KEY_RUN_COUNT, sRunCount + 1).commit();

		AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(activity);
		AdvertisingInfo advertisingInfo = new AdvertisingInfo();
		advertisingInfo.advertisingId = info.getId();
		advertisingInfo.userOptedOutFromAdvertising = info.isLimitAdTrackingEnabled();
		// Both fields are filled before the object is published, so readers see either the old
		// info or the complete new one.
		sAdvertisingInfo = advertisingInfo;
	}

	public static String getAdvertisingID() {
		return sAdvertisingInfo.advertisingId;
	}

	public static boolean getAdvertisingIDOptOutFlag() {
		return sAdvertisingInfo.userOptedOutFromAdvertising;
	}

	static Activity getCurrentActivity() {
		// Needs init to have set sPlatformEnvironment first.
		return sPlatformEnvironment.getCurrentActivity();
	}

	/**
	 * Runs before this one, as counted by init.
	 */
	static int getRunCount() {
		return sRunCount;
	}
}
