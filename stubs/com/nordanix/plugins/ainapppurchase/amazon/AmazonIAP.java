// Stand-in for the Amazon Appstore billing integration: unpaid, see StubStore.
package com.nordanix.plugins.ainapppurchase.amazon;

import com.nordanix.plugins.ainapppurchase.AInAppPurchaseCallbacks;
import com.nordanix.plugins.ainapppurchase.AInAppPurchasePlatformEnvironment;
import com.nordanix.plugins.ainapppurchase.StubStore;

public class AmazonIAP extends StubStore {
    public AmazonIAP(AInAppPurchasePlatformEnvironment platformEnvironment,
            AInAppPurchaseCallbacks callbacks) {
    }

    @Override
    public void init() {
        super.init();
        getXLogger().info("Store amazon: no configuration");
    }
}
