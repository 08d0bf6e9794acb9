/*
 * Ties a game sku and its purchase type to the store's own item id. All three fields are set once
 * in the constructor and never change; null values are kept as given.
 */
package com.nordanix.plugins.ainapppurchase.samsung;

import com.nordanix.plugins.ainapppurchase.InAppPurchaseType;

public class SamsungItemInfo {
    private final String _sku;
    private final InAppPurchaseType _type;
    private final String _itemId;

    public SamsungItemInfo(String sku, InAppPurchaseType type, String itemId) {
        _sku = sku;
        _type = type;
        _itemId = itemId;
    }

    public String getSku() {
        return _sku;
    }

    public InAppPurchaseType getType() {
        return _type;
    }

    public String getItemId() {
        return _itemId;
    }
}
