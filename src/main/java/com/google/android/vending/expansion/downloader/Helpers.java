package com.google.android.vending.expansion.downloader;

import android.content.Context;

import com.nordanix.plugins.ajavatools.AJTUtil;

public class Helpers {

	/**
	 * Returns the value of the key in res/raw/properties, or null when it is absent.
	 */
	public static String GetProperty(Context context, String key) {
		return AJTUtil.getProperties(context).get(key);
	}

	public static class Log {
		public static void e(String tag, String msg) {
			android.util.Log.e(tag, msg);
		}
	}
}
