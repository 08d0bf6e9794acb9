package com.nordanix.plugins.ajavatools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** JNI wrapper for the aJavaTools plugin functions. */
public class Cocos2dAJavaTools {
	private static AJavaToolsPlatformEnvironment sPlatformEnvironment;

	// All calls are static, never instantiate
	private Cocos2dAJavaTools() {
	}

	/**
	 * Initializes aJavaTools.
	 *
	 * @param platformEnvironment
	 *            The {@link AJavaToolsPlatformEnvironment} to be used.
	 */
	public static void init(AJavaToolsPlatformEnvironment platformEnvironment) {
		sPlatformEnvironment = platformEnvironment;
	}

	/**
	 * Requires init to have run first.
	 */
	public static void openUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		getApplicationContext().startActivity(i);
	}

	private static Context getApplicationContext() {
		// Returns the current activity rather than the application context. Calling this before
		// init throws NullPointerException.
		return sPlatformEnvironment.getCurrentActivity();
	}
}
