// Stand-in for the T store billing integration: unpaid, see StubStore.
package com.nordanix.plugins.ainapppurchase.tstore;

import com.nordanix.plugins.ainapppurchase.AInAppPurchaseCallbacks;
import com.nordanix.plugins.ainapppurchase.AInAppPurchasePlatformEnvironment;
import com.nordanix.plugins.ainapppurchase.StubStore;

import java.util.Collection;
import java.util.Map;

public class TStoreIAP extends StubStore {
    private final String _appKey;
    private final Map<String, String> _skuMapping;
    private final Collection<String> _managedItems;
    private final boolean _development;

    public TStoreIAP(AInAppPurchasePlatformEnvironment platformEnvironment,
            AInAppPurchaseCallbacks callbacks,
            String appKey,
            Map<String, String> skuMapping,
            Collection<String> managedItems,
            boolean development) {
        _appKey = appKey;
        _skuMapping = skuMapping;
        _managedItems = managedItems;
        _development = development;
    }

    @Override
    public void init() {
        super.init();
        getXLogger().info("Store tstore: app key {}, SKU mapping {}, managed items {}, development {}",
                _appKey, _skuMapping, _managedItems, _development);
    }

    public Map<String, String> getSkuMapping() {
        return _skuMapping;
    }

    public Collection<String> getManagedItems() {
        return _managedItems;
    }

    public boolean isDevelopment() {
        return _development;
    }
}
