/*
 * Store features a caller can probe through AInAppPurchase.isSupported.
 */
package com.nordanix.plugins.ainapppurchase;

public enum StoreCapability {
    SUBSCRIPTIONS,
    MANAGED_ITEMS
}
