// Stand-in for the Nanigans SDK (ad-attribution service): records each call in sCalls instead of
// sending it.
package com.nanigans.android.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NanigansEventManager {
    public enum TYPE { USER, PURCHASE }

    /**
     * One line per call, e.g. "onApplicationCreate <packageName> fb=<fbAppId> app=<nanAppId>",
     * "setUserId <id>", "trackAppLaunch <value> []", "setDebug <b>", "onDestroy",
     * "trackNanigansEvent PURCHASE <name> [value=[9]]".
     */
    public static final List<String> sCalls = new ArrayList<>();
    private static final NanigansEventManager sInstance = new NanigansEventManager();

    public static NanigansEventManager getInstance() {
        return sInstance;
    }

    public void onApplicationCreate(Context context, String fbAppId, int nanAppId) {
        sCalls.add("onApplicationCreate " + context.getPackageName() + " fb=" + fbAppId + " app=" + nanAppId);
    }

    public void setUserId(String userId) {
        sCalls.add("setUserId " + userId);
    }

    public void trackAppLaunch(String value, NanigansEventParameter... params) {
        sCalls.add("trackAppLaunch " + value + " " + Arrays.toString(params));
    }

    public void setDebug(boolean debug) {
        sCalls.add("setDebug " + debug);
    }

    public void onDestroy() {
        sCalls.add("onDestroy");
    }

    public void trackNanigansEvent(TYPE type, String name, NanigansEventParameter... params) {
        sCalls.add("trackNanigansEvent " + type + " " + name + " " + Arrays.toString(params));
    }
}
