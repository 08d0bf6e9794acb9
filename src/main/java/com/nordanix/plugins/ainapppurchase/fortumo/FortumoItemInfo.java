/*
 * Per-product store data: sku and type, service id, in-application secret, icon resource id and
 * display texts.
 */
package com.nordanix.plugins.ainapppurchase.fortumo;

import com.nordanix.plugins.ainapppurchase.InAppPurchaseType;

public interface FortumoItemInfo {
    String getSku();

    InAppPurchaseType getType();

    String getServiceId();

    String getInApplicationSecret();

    int getIconId();

    String getDisplayString();

    String getProductName();
}
