/*
 * Holds the app's single set of plugin hooks. init builds the one instance, which sets up logging,
 * the Java tools and a stats factory. Each create method starts one service and may register a
 * small Plugin that forwards lifecycle calls to it. Activity callbacks fan out to the registered
 * plugins in registration order over a snapshot of the list, and destroy runs each plugin's
 * destroy before clearing the list.
 */
package com.nordanix.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.nordanix.plugins.ajavatools.AJTDeviceInfo;
import com.nordanix.plugins.ajavatools.AJTGameInfo;
import com.nordanix.plugins.ajavatools.AJTUtil;
import com.nordanix.plugins.ajavatools.AJavaTools;
import com.nordanix.plugins.ajavatools.Cocos2dAJavaTools;
import com.nordanix.plugins.ajavatools.Cocos2dAJavaToolsCallbacks;
import com.nordanix.plugins.amiscutils.LoggingUtils;
import com.nordanix.plugins.asocial.amazon.Cocos2dAGameCircle;
import com.nordanix.plugins.astats.AStatsFactory;
import com.nordanix.plugins.astats.TordemexDataBuilder;
import com.nordanix.plugins.astats.adx.AdX;
import com.nordanix.plugins.astats.tordemex.Tordemex;
import com.nordanix.plugins.astats.nanigans.GluNanigans;
import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.Utils.Util;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    /**
     * Null until init and again after destroy, so getInstance can return null.
     */
    private static PluginManager sInstance;

    /**
     * Guarded by its own monitor; every loop runs over a copy taken by getPlugins.
     */
    private final Collection<Plugin> mPlugins = new ArrayList<>();

    private final Cocos2dPlatformEnvironment mPlatformEnvironment;
    private final boolean mIsDebug;
    private final AStatsFactory mAStatsFactory;

    /**
     * Debug logging turns on when a .gludebug file exists at the external storage root. mIsDebug
     * is a separate flag, true only when the DEVELOPMENT_BUILD property equals the string true,
     * and false when the property is missing.
     */
    private PluginManager() {
        boolean isDebug = false;
        if (!isDebug) {
            isDebug = new File(Environment.getExternalStorageDirectory(), ".gludebug").exists();
        }
        LoggingUtils.initLoggers(isDebug);
        mPlatformEnvironment = new Cocos2dPlatformEnvironment();
        AJavaTools.init(mPlatformEnvironment, new Cocos2dAJavaToolsCallbacks(), isDebug);
        Cocos2dAJavaTools.init(mPlatformEnvironment);
        mIsDebug = "true".equals(AJTUtil.getProperties().get("DEVELOPMENT_BUILD"));
        mAStatsFactory = new AStatsFactory(mPlatformEnvironment);
    }

    /**
     * A second init without a destroy in between throws IllegalStateException.
     */
    public static void init() {
        if (sInstance != null) {
            throw new IllegalStateException("Already initialized");
        }
        sInstance = new PluginManager();
    }

    public static void destroy() {
        // Clears the instance before tearing down, so a repeated destroy, or a getInstance call
        // during teardown, sees null and nothing is destroyed twice.
        PluginManager pm = sInstance;
        sInstance = null;
        if (pm != null) {
            pm.doDestroy();
        }
    }

    public static PluginManager getInstance() {
        return sInstance;
    }

    /**
     * Works on a copy of the list, so a plugin added during the loop is not called until the next
     * event.
     */
    public void onPause() {
        for (Plugin p : getPlugins()) {
            p.onPause();
        }
    }

    public void onResume() {
        for (Plugin p : getPlugins()) {
            p.onResume();
        }
    }

    public void onStop() {
        for (Plugin p : getPlugins()) {
            p.onStop();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Plugin p : getPlugins()) {
            p.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Registers a plugin that stops the Tordemex session on pause, starts it on resume and
     * destroys it along with the manager. The advertising ID is added only when the opt-out flag
     * is not set.
     */
    public Tordemex createUpsight() {
        Map<String, String> properties = AJTUtil.getProperties();
        TordemexDataBuilder dataBuilder = new TordemexDataBuilder(mPlatformEnvironment.getCurrentActivity());
        dataBuilder.setRootedDevice(AJTDeviceInfo.isDeviceRooted());
        dataBuilder.setGluDevice(AJTDeviceInfo.isGluDebug());
        if (!AJavaTools.getAdvertisingIDOptOutFlag())
            dataBuilder.setAdvertisingId(AJavaTools.getAdvertisingID());
        // Works on a copy, so the put below leaves the map returned by getProperties unchanged.
        Map<String, String> properties1 = new HashMap<>(properties);
        final String tordemexKeyProperty = "TORDEMEX_KEY_LIVE";
        // If TORDEMEX_KEY_LIVE is missing, this key maps to null.
        properties1.put("ASTATS_TORDEMEX_KEY", properties1.get(tordemexKeyProperty));
        final Tordemex ret = mAStatsFactory.createTordemex(properties1, mIsDebug, null,
                dataBuilder.buildSessionStartData(), dataBuilder.buildEventData());

        addPlugin(new AbstractPlugin() {
            @Override
            public void destroy() {
                ret.destroy();
            }

            @Override
            public void onPause() {
                ret.stopSession();
            }

            @Override
            public void onResume() {
                ret.startSession();
            }
        });

        return ret;
    }

    /**
     * Only the eight listed channels appear in the push path; any other channel becomes Other. The
     * path joins game name, channel type and version name, so channel MI with version 1.2.3 gives
     * .../DinerDash/MI/1.2.3/PN/push_live.txt. CurrentChannel must be non-null, or the first
     * equals call throws.
     */
    public void createANotificationManager() {
        String ResName = "DinerDash";
        String ChannelName = AJTGameInfo.getVersionName();
        String ChannelType;
        if (Cocos2dAGlucnIAP.CurrentChannel.equals("CM") || Cocos2dAGlucnIAP.CurrentChannel.equals("CT")
                || Cocos2dAGlucnIAP.CurrentChannel.equals("CU") || Cocos2dAGlucnIAP.CurrentChannel.equals("360")
                || Cocos2dAGlucnIAP.CurrentChannel.equals("91") || Cocos2dAGlucnIAP.CurrentChannel.equals("BAIDU")
                || Cocos2dAGlucnIAP.CurrentChannel.equals("WDJ")
                || Cocos2dAGlucnIAP.CurrentChannel.equals("MI")) {
            ChannelType = Cocos2dAGlucnIAP.CurrentChannel;
        } else {
            ChannelType = "Other";
        }
        String pushUrl = "http://push-config.example/china_android/live/"
                + ResName + "/" + ChannelType + "/" + ChannelName
                + "/PN/push_" + "live" + ".txt";

        Map<String, String> properties = AJTUtil.getProperties();

        Helpers.Log.e("ANotificationManager", pushUrl);
        // mIsDebug becomes ANotificationManager's debug flag; the three wallet arguments are null
        // and serverURL is empty.
        ANotificationManager.Init(Util.GetGameActivity(), pushUrl, mIsDebug, properties.get("BUILD_TYPE"), null, null, null, "");
    }

    public Cocos2dAGameCircle createAGameCircle(long callbackPointer) {
        Cocos2dAGameCircle ret = new Cocos2dAGameCircle(mIsDebug, callbackPointer);
        return ret;
    }

    /**
     * A run count of zero marks the first launch, and every resume logs a Launch event.
     */
    public void createAdX() {
        AJTUtil.getProperties();
        mAStatsFactory.createAdX(AJTUtil.getRunCount() == 0, mIsDebug);
        addPlugin(new AbstractPlugin() {
            @Override
            public void onResume() {
                AdX.logEvent("Launch");
            }
        });
    }

    /**
     * Missing properties reach createNanigans as null; the registered plugin handles only destroy.
     */
    public void createNanigans() {
        Map<String, String> properties = AJTUtil.getProperties();
        String appId = properties.get("ASTATS_NANIGANS_APP_ID");
        String fbAppId = properties.get("FACEBOOK_APPID");
        mAStatsFactory.createNanigans(appId, fbAppId, null, mIsDebug);
        addPlugin(new AbstractPlugin() {
            @Override
            public void destroy() {
                GluNanigans.destroy();
            }
        });
    }


    /**
     * Destroys the plugins over a snapshot, and only afterwards clears the list under the lock.
     */
    private void doDestroy() {
        for (Plugin p : getPlugins()) {
            p.destroy();
        }
        synchronized (mPlugins) {
            mPlugins.clear();
        }
    }

    /**
     * Copies under the lock so that iteration cannot clash with addPlugin running on another
     * thread.
     */
    private Iterable<Plugin> getPlugins() {
        synchronized (mPlugins) {
            return new ArrayList<>(mPlugins);
        }
    }

    private void addPlugin(Plugin plugin) {
        synchronized (mPlugins) {
            mPlugins.add(plugin);
        }
    }
}
