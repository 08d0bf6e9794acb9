/*
 * Operations a store back end offers: set-up and tear-down, sku validation, capability and user
 * queries, store-item and owned-item queries, purchase and confirmation, and receiving activity
 * results.
 */
package com.nordanix.plugins.ainapppurchase;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface AInAppPurchase {
    void init();

    void destroy();

    void validateSkus(List<String> skus);

    boolean isSupported(StoreCapability capability);

    String getUserId();

    void queryStoreItems(List<String> skus);

    void requestPurchase(String sku, InAppPurchaseType type, String developerPayload);

    void confirm(String token, String sku, InAppPurchaseType type);

    void queryOwnedItems();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
