// Stand-in for the Samsung in-app purchase integration: unpaid, see StubStore.
package com.nordanix.plugins.ainapppurchase.samsung;

import com.nordanix.plugins.ainapppurchase.AInAppPurchaseCallbacks;
import com.nordanix.plugins.ainapppurchase.AInAppPurchasePlatformEnvironment;
import com.nordanix.plugins.ainapppurchase.StubStore;

import java.util.List;

public class SamsungIAP extends StubStore {
    private final String _groupId;
    private final List<SamsungItemInfo> _itemInfos;
    private final SamsungIapMode _mode;

    public SamsungIAP(AInAppPurchasePlatformEnvironment platformEnvironment,
            AInAppPurchaseCallbacks callbacks,
            String groupId,
            List<SamsungItemInfo> itemInfos,
            SamsungIapMode mode) {
        _groupId = groupId;
        _itemInfos = itemInfos;
        _mode = mode;
    }

    @Override
    public void init() {
        super.init();
        StringBuilder items = new StringBuilder();
        for (SamsungItemInfo info : _itemInfos) {
            items.append(String.format(" [%s %s item %s]", info.getSku(), info.getType(), info.getItemId()));
        }
        getXLogger().info("Store samsung: group id {}, mode {}, items{}", _groupId, _mode, items);
    }

    public List<SamsungItemInfo> getItemInfos() {
        return _itemInfos;
    }

    public SamsungIapMode getMode() {
        return _mode;
    }
}
