/*
 * Supplies the activity the in-app purchase plugin should act on.
 */
package com.nordanix.plugins.ainapppurchase;

import android.app.Activity;

public interface AInAppPurchasePlatformEnvironment {
    Activity getCurrentActivity();
}
