// Stand-in for the Google Play billing (v3) integration: unpaid, see StubStore.
package com.nordanix.plugins.ainapppurchase.googlev3;

import com.nordanix.plugins.ainapppurchase.AInAppPurchaseCallbacks;
import com.nordanix.plugins.ainapppurchase.AInAppPurchasePlatformEnvironment;
import com.nordanix.plugins.ainapppurchase.StubStore;

import java.util.Collection;

public class GoogleIAP extends StubStore {
    private final String _appPublicKey;
    private final Collection<String> _managedItems;

    public GoogleIAP(AInAppPurchasePlatformEnvironment platformEnvironment,
            AInAppPurchaseCallbacks callbacks,
            String appPublicKey,
            Collection<String> managedItems) {
        _appPublicKey = appPublicKey;
        _managedItems = managedItems;
    }

    @Override
    public void init() {
        super.init();
        getXLogger().info("Store google: app public key {}, managed items {}", _appPublicKey, _managedItems);
    }

    public String getAppPublicKey() {
        return _appPublicKey;
    }

    public Collection<String> getManagedItems() {
        return _managedItems;
    }
}
