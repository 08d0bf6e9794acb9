package com.nordanix.plugins.ajavatools;

import android.os.Environment;

import java.io.File;

public class AJTDeviceInfo {
	private static final String[] SU_PATHS = {
		"/system/bin/su",
		"/system/xbin/su",
		"/sbin/su",
		"/system/sd/xbin/su",
		"/system/bin/failsafe/su",
		"/data/local/su",
		"/data/local/bin/su",
		"/data/local/xbin/su"
	};

	/**
	 * True when an su binary stands on one of the usual system paths.
	 */
	public static boolean isDeviceRooted() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isGluDebug() {
		return new File(Environment.getExternalStorageDirectory(), ".gludebug").exists();
	}
}
