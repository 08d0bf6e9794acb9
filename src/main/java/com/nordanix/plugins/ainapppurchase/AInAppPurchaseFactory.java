/*
 * Builds a store-specific in-app purchase object from a string property map. createAInAppPurchase
 * reads BUILD_TYPE and picks one of five store branches. For some stores it first parses
 * pipe-separated SKU mappings and the managed-item list out of the same map. Each private create
 * method builds the store implementation with the shared platform environment, wraps it in a
 * LoggingDecorator that uses that implementation's logger, and calls init on the wrapper before
 * returning it, so callers get an object that is already initialised.
 */
package com.nordanix.plugins.ainapppurchase;

import android.content.Context;
import android.os.Environment;

import com.nordanix.plugins.ainapppurchase.amazon.AmazonIAP;
import com.nordanix.plugins.ainapppurchase.fortumo.FortumoIAP;
import com.nordanix.plugins.ainapppurchase.fortumo.FortumoItemInfo;
import com.nordanix.plugins.ainapppurchase.googlev3.GoogleIAP;
import com.nordanix.plugins.ainapppurchase.samsung.SamsungIAP;
import com.nordanix.plugins.ainapppurchase.samsung.SamsungIapMode;
import com.nordanix.plugins.ainapppurchase.samsung.SamsungItemInfo;
import com.nordanix.plugins.ainapppurchase.tstore.TStoreIAP;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AInAppPurchaseFactory {

    private final static XLogger _log;

    private static final String APP_PUBLIC_KEY = "APP_PUBLIC_KEY";

    private static final String AINAPPPURCHASE_DEFAULT_ITEM_ICON_KEY =
            "AINAPPPURCHASE_DEFAULT_ITEM_ICON";

    private static final String AINAPPPURCHASE_SKU_MAPPING_KEY =
            "AINAPPPURCHASE_SKU_MAPPING";

    private static final String TSTORE_SKU_MAPPING_KEY = "TSTORE_SKU_MAPPING";

    /**
     * Passed to every store implementation built here; the Fortumo branch also uses its current
     * activity to look up a drawable resource.
     */
    private final AInAppPurchasePlatformEnvironment mPlatformEnvironment;

    static {
        _log = XLoggerFactory.getXLogger(AInAppPurchaseFactory.class);
    }

    public AInAppPurchaseFactory(AInAppPurchasePlatformEnvironment platformEnvironment) {
        // Rejected at construction so the create methods can hand the environment on without
        // checking it again.
        Preconditions.checkNotNull(platformEnvironment, "platformEnvironment == null");
        mPlatformEnvironment = platformEnvironment;
    }

    /**
     * Parses a value such as 'A;x|b ; Y' into {a=x, b=y}, with keys and values trimmed and
     * lower-cased. The generic mapping key wins over the TStore-specific one, and if neither is
     * set the result is an empty map. Fields after the second are ignored.
     */
    private static Map<String, String> getTStoreSkuMapping(Map<String, String> properties) {
        String skuMappingValue = properties.get(AINAPPPURCHASE_SKU_MAPPING_KEY);
        if (skuMappingValue == null) {
            // Fall back to the tstore SKU mapping
            skuMappingValue = properties.get(TSTORE_SKU_MAPPING_KEY);
        }

        final Map<String, String> ret;
        if (skuMappingValue == null) {
            ret = new HashMap<String, String>();
        } else {
            ret = new HashMap<String, String>();
            String[] entries = skuMappingValue.split("\\|");
            for (String entry : entries) {
                String[] fields = entry.split(";");
                // Length zero only happens for entries made solely of semicolons, because split
                // drops trailing empty strings.
                if (fields.length == 0) {
                    // skip empty entries
                    continue;
                }
                int expectedFields = 2;
                if (fields.length < expectedFields) {
                    String message = String.format("Expected %d fields, got %d in '%s'",
                            expectedFields,
                            fields.length,
                            entry);
                    throw new IllegalArgumentException(message);
                }
                // A later entry for the same SKU overwrites an earlier one.
                ret.put(fields[0].trim().toLowerCase(), fields[1].trim().toLowerCase());
            }
        }
        return ret;
    }

    /**
     * Turns each 'sku;serviceId;secret' entry into a FortumoItemInfoImpl. Only the SKU is
     * lower-cased; the service id and secret are only trimmed. An item is managed when its SKU
     * appears in IAP_MANAGED_ITEMS, and every item gets the same icon id. Example: 'Gem;S1;k1'
     * with IAP_MANAGED_ITEMS='gem' yields sku 'gem', service id 'S1', managed type.
     */
    private static List<FortumoItemInfo> getFortumoItemsInfo(Map<String, String> properties,
            int iconId) {
        final String skuMappingValue = properties.get(AINAPPPURCHASE_SKU_MAPPING_KEY);

        final List<FortumoItemInfo> ret;
        if (skuMappingValue == null) {
            ret = new ArrayList<FortumoItemInfo>();
        } else {
            final Collection<String> managed = getManagedSkus(properties);
            ret = new ArrayList<FortumoItemInfo>();
            String[] entries = skuMappingValue.split("\\|");
            for (String entry : entries) {
                // Catches empty or whitespace-only entries, such as the middle of 'a;b;c| |d;e;f',
                // which would otherwise fail the field count and throw.
                final String trimmedEntry = entry.trim();
                if (trimmedEntry.length() == 0) {
                    continue; // skip blank entries
                }
                // The untrimmed entry is split; each field is trimmed on its own below.
                String[] fields = entry.split(";");
                if (fields.length == 0) {
                    // skip empty entries
                    continue;
                }
                int expectedFields = 3;
                if (fields.length < expectedFields) {
                    String message = String.format("Expected %d fields, got %d in '%s'",
                            expectedFields,
                            fields.length,
                            entry);
                    throw new IllegalArgumentException(message);
                }
                final String sku = fields[0].trim().toLowerCase();
                final String serviceId = fields[1].trim();
                final String inApplicationSecret = fields[2].trim();
                final FortumoItemInfo itemInfo = new FortumoItemInfoImpl(sku,
                        serviceId,
                        inApplicationSecret,
                        managed.contains(sku),
                        iconId);
                ret.add(itemInfo);
            }
        }
        return ret;
    }

    /**
     * Samsung entries must have exactly two fields, and any other count throws
     * IllegalStateException rather than the IllegalArgumentException used by the other parsers. A
     * missing mapping only logs a warning and yields an empty list. Entries go through a map
     * first, so duplicate SKUs keep the last value, and the list order follows HashMap iteration
     * rather than the order in the property.
     */
    private static List<SamsungItemInfo> getSamsungItemsInfo(Map<String, String> properties) {
        final String skuMappingValue = properties.get(AINAPPPURCHASE_SKU_MAPPING_KEY);

        final List<SamsungItemInfo> itemInfoList = new ArrayList<SamsungItemInfo>();
        if (skuMappingValue == null) {
            _log.warn("No SKU mapping configured. Check {} property",
                    AINAPPPURCHASE_SKU_MAPPING_KEY);
        } else {
            final Map<String, String> skuMap = new HashMap<String, String>();
            final String[] entries = skuMappingValue.split("\\|");
            for (String entry : entries) {
                String[] fields = entry.split(";");
                if (fields.length != 2) {
                    String message = String.format("Invalid entry '%s' in property '%s",
                            entry,
                            AINAPPPURCHASE_SKU_MAPPING_KEY);
                    throw new IllegalStateException(message);
                } else {
                    skuMap.put(fields[0].trim().toLowerCase(Locale.ENGLISH),
                            fields[1].trim().toLowerCase(Locale.ENGLISH));
                }
            }

            final Collection<String> managed = getManagedSkus(properties);
            for (final String sku : skuMap.keySet()) {
                final SamsungItemInfo itemInfo = new SamsungItemInfo(sku,
                        managed.contains(sku) ? InAppPurchaseType.INAPPPURCHASE_MANAGED
                                : InAppPurchaseType.INAPPPURCHASE_UNMANAGED,
                        skuMap.get(sku));
                itemInfoList.add(itemInfo);
            }
        }
        return itemInfoList;
    }

    /**
     * Outside debug the mode is LIVE whatever iapMode says. In debug, iapMode is compared with the
     * enum constants' toString, so the LIVE or DEVELOPMENT_TEST_FAIL names select those modes, and
     * anything else, including null, selects DEVELOPMENT_TEST_SUCCESS.
     */
    private static SamsungIapMode getSamsungIapMode(String iapMode, boolean debug) {
        final SamsungIapMode ret;
        if (!debug) {
            ret = SamsungIapMode.LIVE;
        } else {
            if (Objects.equal(iapMode, SamsungIapMode.DEVELOPMENT_TEST_FAIL.toString())) {
                ret = SamsungIapMode.DEVELOPMENT_TEST_FAIL;
            } else if (Objects.equal(iapMode, SamsungIapMode.LIVE.toString())) {
                ret = SamsungIapMode.LIVE;
            } else {
                ret = SamsungIapMode.DEVELOPMENT_TEST_SUCCESS;
            }
        }
        return ret;
    }

    private static Collection<String> getManagedSkus(Map<String, String> properties) {
        return getManagedSkus(properties.get("IAP_MANAGED_ITEMS"));
    }

    /**
     * Splits on '|', lower-cases each part with the English locale, trims it, and drops empty
     * parts. For example, ' Gold | |SILVER' gives {gold, silver}. A missing property yields an
     * empty set, so callers can call contains without a null check.
     */
    private static Collection<String> getManagedSkus(String property) {
        final Set<String> ret;
        if (property == null) {
            ret = new HashSet<String>();
        } else {
            String[] managedSKUs = property.split("\\|");
            ret = new HashSet<String>(managedSKUs.length);
            for (final String managedSku : managedSKUs) {
                final String sku = managedSku.toLowerCase(Locale.ENGLISH).trim();
                if (sku.length() > 0) {
                    ret.add(sku);
                }
            }
        }
        return ret;
    }

    /**
     * Matches BUILD_TYPE case-insensitively, and the property must be present because type is
     * dereferenced before any branch. APP_PUBLIC_KEY goes to the Samsung branch as its group id.
     * debug and iapMode only affect the TStore, Fortumo and Samsung branches.
     */
    public AInAppPurchase createAInAppPurchase(AInAppPurchaseCallbacks callbacks,
            final Map<String, String> properties,
            boolean debug,
            String iapMode) {

        AInAppPurchase purchase;
        String type = properties.get("BUILD_TYPE");
        String appKey = properties.get(APP_PUBLIC_KEY);

        if (type.equalsIgnoreCase("google")) {
            purchase = createGoogle(callbacks, properties);
        } else if (type.equalsIgnoreCase("amazon")) {
            purchase = createAmazon(callbacks);
        } else if (type.equalsIgnoreCase("tstore")) {
            purchase = createTStore(callbacks, properties, debug);
        } else if (type.equalsIgnoreCase("fortumo")) {
            // Check for fortumo debug flag
            boolean debugMode = debug | new File((Environment.getExternalStorageDirectory()),
                    ".gludebug").exists();
            // Fortumo debug is also switched on by a .gludebug file in external storage, checked
            // just above. The icon name defaults to app_icon and is resolved to a drawable id in
            // the current activity's package. getIdentifier returns 0 when no such drawable
            // exists, and that id is then given to every item.
            final String iconName = properties.get(AINAPPPURCHASE_DEFAULT_ITEM_ICON_KEY);
            String realIconName = iconName;
            if (realIconName == null) {
                realIconName = "app_icon"; // default
            }
            // Needs an activity to be current when a Fortumo purchase object is created, since its
            // resources are used right away.
            final Context context = mPlatformEnvironment.getCurrentActivity();
            final int iconId = context.getResources().getIdentifier(realIconName,
                    "drawable",
                    context.getPackageName());
            final List<FortumoItemInfo> itemInfoList = getFortumoItemsInfo(properties, iconId);
            purchase = createFortumo(callbacks, itemInfoList, debugMode);
        } else if (type.equalsIgnoreCase("samsung")) {
            final List<SamsungItemInfo> itemInfoList = getSamsungItemsInfo(properties);
            final SamsungIapMode mode = getSamsungIapMode(iapMode, debug);
            purchase = createSamsung(callbacks, appKey, itemInfoList, mode);
        } else {
            // Any BUILD_TYPE outside the five handled names fails here instead of returning null.
            throw new IllegalArgumentException(String.format("Unknown type '%s'", type));
        }
        return purchase;
    }

    private AInAppPurchase createGoogle(AInAppPurchaseCallbacks callbacks,
            final Map<String, String> properties) {
        final String appPublicKey = properties.get(APP_PUBLIC_KEY);
        final Collection<String> managedItems = getManagedSkus(properties);

        final GoogleIAP impl = new GoogleIAP(mPlatformEnvironment,
                callbacks,
                appPublicKey,
                managedItems);
        // The wrapper is created before init so the version line is logged ahead of the store's
        // own initialisation.
        final AInAppPurchase ret = new LoggingDecorator(impl, impl.getXLogger());
        ret.init();
        return ret;
    }

    private AInAppPurchase createAmazon(AInAppPurchaseCallbacks callbacks) {
        final AmazonIAP impl = new AmazonIAP(mPlatformEnvironment, callbacks);
        final AInAppPurchase ret = new LoggingDecorator(impl, impl.getXLogger());
        ret.init();
        return ret;
    }

    private AInAppPurchase createTStore(AInAppPurchaseCallbacks callbacks,
            final Map<String, String> properties,
            boolean development) {
        final String appKey = properties.get(APP_PUBLIC_KEY);
        final Map<String, String> skuMapping = getTStoreSkuMapping(properties);
        final Collection<String> managedItems = getManagedSkus(properties);

        final TStoreIAP impl = new TStoreIAP(mPlatformEnvironment,
                callbacks,
                appKey,
                skuMapping,
                managedItems,
                development);
        final AInAppPurchase ret = new LoggingDecorator(impl, impl.getXLogger());
        ret.init();
        return ret;
    }

    private AInAppPurchase createFortumo(AInAppPurchaseCallbacks callbacks,
            List<FortumoItemInfo> itemInfoList, boolean debug) {
        final FortumoIAP impl = new FortumoIAP(mPlatformEnvironment, callbacks, itemInfoList, debug);
        final AInAppPurchase ret = new LoggingDecorator(impl, impl.getXLogger());
        ret.init();
        return ret;
    }

    /**
     * groupId receives the APP_PUBLIC_KEY property from createAInAppPurchase.
     */
    private AInAppPurchase createSamsung(AInAppPurchaseCallbacks callbacks,
            String groupId,
            List<SamsungItemInfo> itemInfoList,
            SamsungIapMode iapMode) {
        final SamsungIAP impl = new SamsungIAP(mPlatformEnvironment,
                callbacks,
                groupId,
                itemInfoList,
                iapMode);
        final AInAppPurchase ret = new LoggingDecorator(impl, impl.getXLogger());
        ret.init();
        return ret;
    }

    /**
     * Immutable holder for one parsed Fortumo entry. The display string is null and the product
     * name is empty, because the mapping supplies neither.
     */
    private static class FortumoItemInfoImpl implements FortumoItemInfo {
        private final String _sku;
        private final String _serviceId;
        private final String _inApplicationSecret;
        private final boolean _managed;
        private final int _iconId;

        public FortumoItemInfoImpl(String sku,
                String serviceId,
                String inApplicationSecret,
                boolean managed,
                int iconId) {
            _sku = sku;
            _serviceId = serviceId;
            _inApplicationSecret = inApplicationSecret;
            _managed = managed;
            _iconId = iconId;
        }

        @Override
        public String getSku() {
            return _sku;
        }

        @Override
        public InAppPurchaseType getType() {
            // The managed flag, taken from IAP_MANAGED_ITEMS during parsing, is the only thing
            // that decides the purchase type.
            return _managed ? InAppPurchaseType.INAPPPURCHASE_MANAGED
                    : InAppPurchaseType.INAPPPURCHASE_UNMANAGED;
        }

        @Override
        public String getServiceId() {
            return _serviceId;
        }

        @Override
        public String getInApplicationSecret() {
            return _inApplicationSecret;
        }

        @Override
        public int getIconId() {
            return _iconId;
        }

        @Override
        public String getDisplayString() {
            return null;
        }

        @Override
        public String getProductName() {
            return "";
        }
    }
}
