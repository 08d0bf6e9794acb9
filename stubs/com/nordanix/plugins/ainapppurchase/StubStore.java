// Stand-in base for the five store billing integrations (Amazon, Fortumo, Google Play v3, Samsung,
// T store): each logs the configuration it was given at init; every answer is unpaid.
package com.nordanix.plugins.ainapppurchase;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class StubStore implements AInAppPurchase {
    private static StubStore sLastInitialized;

    private final XLogger _log = XLoggerFactory.getXLogger(getClass());

    /** For runs: the store whose init ran last, or null. */
    public static StubStore getLastInitialized() {
        return sLastInitialized;
    }

    public XLogger getXLogger() {
        return _log;
    }

    @Override
    public void init() {
        sLastInitialized = this;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void validateSkus(List<String> skus) {
        _log.info("No SKU of {} is valid", skus);
    }

    @Override
    public boolean isSupported(StoreCapability capability) {
        return false;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public void queryStoreItems(List<String> skus) {
        _log.info("No store item found for {}", skus);
    }

    @Override
    public void requestPurchase(String sku, InAppPurchaseType type, String developerPayload) {
        _log.info("Nothing bought: {}", sku);
    }

    @Override
    public void confirm(String token, String sku, InAppPurchaseType type) {
    }

    @Override
    public void queryOwnedItems() {
        _log.info("Nothing owned");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
