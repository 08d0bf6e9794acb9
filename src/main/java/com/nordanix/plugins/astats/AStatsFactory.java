/*
 * Builds stats trackers for the activity the platform environment supplies. The Tordemex path
 * either takes ready maps or derives them from a TordemexDataBuilder. AdX and Nanigans set-up go
 * to their static init methods.
 */
package com.nordanix.plugins.astats;

import com.nordanix.plugins.astats.adx.AdX;
import com.nordanix.plugins.astats.nanigans.GluNanigans;
import com.nordanix.plugins.astats.tordemex.Tordemex;

import java.util.Map;

/**
 * Creates the stats services for one platform environment.
 */
public class AStatsFactory {
    private final AStatsPlatformEnvironment mPlatformEnvironment;

    public AStatsFactory(AStatsPlatformEnvironment platformEnvironment) {
        mPlatformEnvironment = platformEnvironment;
    }

    /**
     * The key is the ASTATS_TORDEMEX_KEY property. The session is started before the tracker is returned.
     */
    public Tordemex createTordemex(Map<String, String> properties, boolean isDebug, String userId,
            Map<String, String> sessionStartData, Map<String, String> eventData) {
        // A missing ASTATS_TORDEMEX_KEY property passes a null key.
        Tordemex ret = new Tordemex(properties.get("ASTATS_TORDEMEX_KEY"), isDebug, userId, sessionStartData, eventData);
        ret.startSession();
        return ret;
    }

    /**
     * Sets only the rooted flag and no advertising id, so both maps come out equal, for example
     * {"rooted": "true"} on a rooted device.
     */
    public Tordemex createTordemex(Map<String, String> properties, boolean isDebug, String userId, boolean isRootedDevice) {
        TordemexDataBuilder dataBuilder = new TordemexDataBuilder(mPlatformEnvironment.getCurrentActivity());
        dataBuilder.setRootedDevice(isRootedDevice);
        return createTordemex(properties, isDebug, userId, dataBuilder.buildSessionStartData(), dataBuilder.buildEventData());
    }

    public void createAdX(boolean isFirstLaunch, boolean isDebug) {
        // Uses the activity current at call time.
        AdX.init(mPlatformEnvironment.getCurrentActivity(), isFirstLaunch, isDebug);
    }

    public void createNanigans(String nanigansAppId, String facebookAppId, String uid, boolean isDebug) {
        GluNanigans.init(mPlatformEnvironment, nanigansAppId, facebookAppId, uid, isDebug);
    }
}
