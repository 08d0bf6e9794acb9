/*
 * Wraps another AInAppPurchase and forwards each call to it, logging method entry and arguments
 * through the given logger first. isSupported and getUserId are forwarded without logging. init
 * logs a fixed version string instead of an entry record.
 */
package com.nordanix.plugins.ainapppurchase;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.slf4j.ext.XLogger;

class LoggingDecorator implements AInAppPurchase {
    private final AInAppPurchase _impl;
    private final XLogger _log;

    public LoggingDecorator(AInAppPurchase impl, XLogger log) {
        _impl = impl;
        _log = log;
    }

    @Override
    public void validateSkus(List<String> skus) {
        _log.entry(skus);
        _impl.validateSkus(skus);
    }

    @Override
    public boolean isSupported(StoreCapability capability) {
        return _impl.isSupported(capability);
    }

    @Override
    public String getUserId() {
        return _impl.getUserId();
    }

    @Override
    public void init() {
        // Logged once per created purchase object, because the factory calls init on the decorator
        // right after building it.
        _log.info("AInAppPurchase Version: {}", "2.5.4");
        _impl.init();
    }

    @Override
    public void destroy() {
        _log.entry();
        _impl.destroy();
    }

    @Override
    public void queryStoreItems(List<String> skus) {
        _log.entry(skus);
        _impl.queryStoreItems(skus);
    }

    @Override
    public void requestPurchase(String sku, InAppPurchaseType type, String developerPayload) {
        _log.entry(sku, type, developerPayload);
        _impl.requestPurchase(sku, type, developerPayload);
    }

    @Override
    public void confirm(String token, String sku, InAppPurchaseType type) {
        _log.entry(token, sku, type);
        _impl.confirm(token, sku, type);
    }

    @Override
    public void queryOwnedItems() {
        _log.entry();
        _impl.queryOwnedItems();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Logs only the intent's action rather than the whole intent, and the text "null" when no
        // intent is passed, so data itself is never dereferenced when absent.
        _log.entry(activity,
                requestCode,
                resultCode,
                data == null ? "null" : data.getAction());
        if (_impl != null) {
            _impl.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

}
