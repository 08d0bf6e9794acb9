/*
 * Supplies the activity the stats plugin should act on.
 */
package com.nordanix.plugins.astats;

import android.app.Activity;

public interface AStatsPlatformEnvironment {
    Activity getCurrentActivity();
}
