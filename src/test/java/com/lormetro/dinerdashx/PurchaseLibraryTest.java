/*
 * Checks that the purchase factory picks a store from the BUILD_TYPE property and parses each
 * store's settings. create turns key/value pairs into the property map and has the factory build a
 * store. It checks the defaults all stores share, then returns the stub instance that was last
 * initialized, so tests can cast it to the concrete store. The cases show the parsing rules:
 * BUILD_TYPE matches without regard to case, names are trimmed and lower-cased, blank entries are
 * dropped, and unknown or malformed input is rejected with an exception.
 */
package com.lormetro.dinerdashx;

import static com.nordanix.plugins.ainapppurchase.InAppPurchaseType.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.nordanix.plugins.ainapppurchase.*;
import com.nordanix.plugins.ainapppurchase.amazon.AmazonIAP;
import com.nordanix.plugins.ainapppurchase.fortumo.FortumoIAP;
import com.nordanix.plugins.ainapppurchase.fortumo.FortumoItemInfo;
import com.nordanix.plugins.ainapppurchase.googlev3.GoogleIAP;
import com.nordanix.plugins.ainapppurchase.samsung.*;
import com.nordanix.plugins.ainapppurchase.tstore.TStoreIAP;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseLibraryTest {
    /**
     * Built once per test instance; the factory reaches it through the supplier.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AInAppPurchaseFactory factory = new AInAppPurchaseFactory(() -> activity);

    private StubStore create(boolean debug, String mode, String... props) {
        Map<String, String> m = new HashMap<>();
        // Props alternate key and value. An odd count reads past the end of the array and throws.
        for (int i = 0; i < props.length; i += 2) m.put(props[i], props[i + 1]);
        AInAppPurchase p = factory.createAInAppPurchase(null, m, debug, mode);
        // Asserted for every store built through create: no managed-item support and no user id.
        assertFalse(p.isSupported(StoreCapability.MANAGED_ITEMS));
        assertNull(p.getUserId());
        return StubStore.getLastInitialized();
    }

    @Test
    public void googleStoreWithManagedItems() {
        GoogleIAP g = (GoogleIAP) create(false, null, "BUILD_TYPE", "Google", "APP_PUBLIC_KEY", "pk",
                "IAP_MANAGED_ITEMS", " Gold |coins|| ");
        assertEquals("pk", g.getAppPublicKey());
        assertEquals(Set.of("gold", "coins"), g.getManagedItems());
        assertTrue(create(false, null, "BUILD_TYPE", "AMAZON") instanceof AmazonIAP);
    }

    @Test
    public void storesParseTheirSkuMappings() {
        // Entries are "name;id" pairs split on "|" and ";", with both sides trimmed and
        // lower-cased, so "Gold;PID1" maps gold to pid1. Passing debug true makes the store a
        // development one.
        TStoreIAP t = (TStoreIAP) create(true, null, "BUILD_TYPE", "tstore",
                "TSTORE_SKU_MAPPING", "Gold;PID1| Coins ; pid2", "IAP_MANAGED_ITEMS", "gold");
        assertEquals(Map.of("gold", "pid1", "coins", "pid2"), t.getSkuMapping());
        assertEquals(Set.of("gold"), t.getManagedItems());
        assertTrue(t.isDevelopment());

        FortumoIAP f = (FortumoIAP) create(false, null, "BUILD_TYPE", "fortumo",
                "AINAPPPURCHASE_SKU_MAPPING", "Gold;svc; sec | |coins;s2;x2", "IAP_MANAGED_ITEMS", "GOLD");
        assertFalse(f.isDebug());
        assertEquals(2, f.getItemInfos().size());
        FortumoItemInfo i = f.getItemInfos().get(0);
        assertEquals("gold svc sec INAPPPURCHASE_MANAGED", i.getSku() + " " + i.getServiceId() + " "
                + i.getInApplicationSecret() + " " + i.getType());
        assertEquals(com.lormetro.dinerdashx.cn360.R.drawable.app_icon, i.getIconId());
        assertEquals(INAPPPURCHASE_UNMANAGED, f.getItemInfos().get(1).getType());

        SamsungIAP s = (SamsungIAP) create(false, null, "BUILD_TYPE", "Samsung",
                "AINAPPPURCHASE_SKU_MAPPING", " Gold ;ITEM1", "IAP_MANAGED_ITEMS", "gold");
        SamsungItemInfo si = s.getItemInfos().get(0);
        assertEquals("gold item1 INAPPPURCHASE_MANAGED", si.getSku() + " " + si.getItemId() + " " + si.getType());
    }

    @Test
    public void unknownTypeAndMalformedMappingsThrow() {
        // "360" is not a known type. An entry with too few fields throws IllegalArgumentException
        // for tstore and fortumo, while samsung with an extra field throws IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> create(false, null, "BUILD_TYPE", "360"));
        assertThrows(IllegalArgumentException.class, () -> create(false, null, "BUILD_TYPE", "tstore",
                "AINAPPPURCHASE_SKU_MAPPING", "a;1|b"));
        assertThrows(IllegalArgumentException.class, () -> create(false, null, "BUILD_TYPE", "fortumo",
                "AINAPPPURCHASE_SKU_MAPPING", "a;1;x|b;2"));
        assertThrows(IllegalStateException.class, () -> create(false, null, "BUILD_TYPE", "samsung",
                "AINAPPPURCHASE_SKU_MAPPING", "a;1|b;2;3"));
    }

    private SamsungIapMode samsungMode(boolean debug, String mode) {
        return ((SamsungIAP) create(debug, mode, "BUILD_TYPE", "samsung")).getMode();
    }

    @Test
    public void samsungModeFollowsDebugAndIapMode() {
        assertEquals(SamsungIapMode.LIVE, samsungMode(false, "DEVELOPMENT_TEST_FAIL"));
        assertEquals(SamsungIapMode.DEVELOPMENT_TEST_FAIL, samsungMode(true, "DEVELOPMENT_TEST_FAIL"));
        assertEquals(SamsungIapMode.LIVE, samsungMode(true, "LIVE"));
        assertEquals(SamsungIapMode.DEVELOPMENT_TEST_SUCCESS, samsungMode(true, null));
    }
}
