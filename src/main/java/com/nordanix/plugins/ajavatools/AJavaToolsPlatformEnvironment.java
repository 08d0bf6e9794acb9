/*
 * Supplies the activity AJavaTools should act on.
 */
package com.nordanix.plugins.ajavatools;

import android.app.Activity;

public interface AJavaToolsPlatformEnvironment {
	Activity getCurrentActivity();
}
