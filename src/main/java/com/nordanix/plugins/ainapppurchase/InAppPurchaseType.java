/*
 * Whether a purchase is managed or unmanaged, as stores receive it.
 */
package com.nordanix.plugins.ainapppurchase;

public enum InAppPurchaseType {
    INAPPPURCHASE_MANAGED,
    INAPPPURCHASE_UNMANAGED
}
