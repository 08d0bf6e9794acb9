// Stand-in for the Fortumo carrier-billing integration: unpaid, see StubStore.
package com.nordanix.plugins.ainapppurchase.fortumo;

import com.nordanix.plugins.ainapppurchase.AInAppPurchaseCallbacks;
import com.nordanix.plugins.ainapppurchase.AInAppPurchasePlatformEnvironment;
import com.nordanix.plugins.ainapppurchase.StubStore;

import java.util.List;

public class FortumoIAP extends StubStore {
    private final List<FortumoItemInfo> _itemInfos;
    private final boolean _debug;

    public FortumoIAP(AInAppPurchasePlatformEnvironment platformEnvironment,
            AInAppPurchaseCallbacks callbacks,
            List<FortumoItemInfo> itemInfos,
            boolean debug) {
        _itemInfos = itemInfos;
        _debug = debug;
    }

    @Override
    public void init() {
        super.init();
        StringBuilder items = new StringBuilder();
        for (FortumoItemInfo info : _itemInfos) {
            items.append(String.format(" [%s %s service %s icon %d]",
                    info.getSku(), info.getType(), info.getServiceId(), info.getIconId()));
        }
        getXLogger().info("Store fortumo: debug {}, items{}", _debug, items);
    }

    public List<FortumoItemInfo> getItemInfos() {
        return _itemInfos;
    }

    public boolean isDebug() {
        return _debug;
    }
}
