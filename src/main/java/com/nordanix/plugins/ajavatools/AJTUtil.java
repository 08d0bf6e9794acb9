/*
 * Reads res/raw/properties into a new String map on every call, with no caching, so each lookup
 * reads the resource again. getRunCount passes on the count AJavaTools kept.
 */
package com.nordanix.plugins.ajavatools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AJTUtil {

	/**
	 * The app's settings file, res/raw/properties, as a new map.
	 */
	public static Map<String, String> getProperties() {
		return getProperties(AJavaTools.getCurrentActivity());
	}

	public static Map<String, String> getProperties(Context context) {
		Map<String, String> ret = new HashMap<String, String>();
		// Yields 0 when the resource is absent, and openRawResource then throws
		// Resources.NotFoundException.
		int resId = context.getResources().getIdentifier("properties", "raw", context.getPackageName());
		Properties properties = new Properties();
		try {
			InputStream in = context.getResources().openRawResource(resId);
			try {
				properties.load(in);
			} finally {
				// The stream is closed even when load throws.
				in.close();
			}
		} catch (IOException e) {
			// A read failure becomes an unchecked exception, so callers need no throws clause.
			throw new IllegalStateException("Cannot read res/raw/properties", e);
		}
		for (String key : properties.stringPropertyNames()) {
			ret.put(key, properties.getProperty(key));
		}
		return ret;
	}

	/**
	 * Earlier runs of the app: 0 on the first.
	 */
	public static int getRunCount() {
		return AJavaTools.getRunCount();
	}
}
