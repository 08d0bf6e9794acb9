package com.nordanix.plugins.ajavatools;

import android.app.Activity;
import android.content.pm.PackageManager;

public class AJTGameInfo {

	/**
	 * The app's versionName, or null when the package cannot be found.
	 */
	public static String getVersionName() {
		Activity activity = AJavaTools.getCurrentActivity();
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
