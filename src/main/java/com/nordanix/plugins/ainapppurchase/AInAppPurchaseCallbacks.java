package com.nordanix.plugins.ainapppurchase;

/**
 * Handed in by the library's caller and passed on to the store.
 */
public interface AInAppPurchaseCallbacks {
}
