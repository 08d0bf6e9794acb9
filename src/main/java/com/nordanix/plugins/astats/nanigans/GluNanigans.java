/*
 * Wraps the Nanigans SDK's singleton event manager in static calls that share one flag. init
 * starts the SDK, sets the flag, then records a user id and an app launch; both trackEvent
 * overloads drop events with an error log while the flag is false; destroy clears it and shuts the
 * SDK down. So init must run before tracking, and again after destroy.
 */
package com.nordanix.plugins.astats.nanigans;

import com.nordanix.plugins.astats.AStatsPlatformEnvironment;
import com.nanigans.android.sdk.NanigansEventManager;
import com.nanigans.android.sdk.NanigansEventParameter;

import java.util.Locale;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class GluNanigans {

    private static final XLogger mLogger = XLoggerFactory.getXLogger(GluNanigans.class);
    /**
     * Set only after onApplicationCreate returns, so an init that fails earlier leaves tracking
     * disabled.
     */
    private static boolean mNanigansInitialized = false;

    public static void init(AStatsPlatformEnvironment platformEnvironment, String nanigansAppId, String facebookAppId,
            String uid, boolean isDebug)
    {
        mLogger.entry(platformEnvironment, nanigansAppId, facebookAppId, uid, isDebug);

        if ((null == nanigansAppId) || nanigansAppId.equals("") || (null == facebookAppId) || facebookAppId.equals("")) {
            mLogger.debug("Either nanigansAppId or facebookAppId is not set. Will not be initializing nanigans!!!");
            return;
        }

        int nanAppId = 0;
        if (null != nanigansAppId && nanigansAppId.trim().length() > 0) {
            // A non-numeric id makes parseInt throw NumberFormatException here, before the SDK is
            // started, so the flag stays false.
            nanAppId = Integer.parseInt(nanigansAppId);
        }

        // init app launch
        NanigansEventManager.getInstance().onApplicationCreate(platformEnvironment.getCurrentActivity().getApplicationContext(), facebookAppId, nanAppId);
        mNanigansInitialized = true;

        if (null != uid && uid.length() > 0) {
            NanigansEventManager.getInstance().setUserId(uid);
        }

        // track app launch event
        NanigansEventManager.getInstance().trackAppLaunch(null, new NanigansEventParameter[0]);

        NanigansEventManager.getInstance().setDebug(isDebug);
    }

    public static void destroy() {
        if (mNanigansInitialized) {
            // Clearing the flag first makes a second destroy a no-op and stops later trackEvent
            // calls from reaching the SDK after onDestroy.
            mNanigansInitialized = false;
            NanigansEventManager.getInstance().onDestroy();
        }
    }

    public static void trackEvent(String type, String name, String value) {
        mLogger.entry(type, name, value);
        if (!mNanigansInitialized) {
            mLogger.error("Nanigans is not initialized");
            return;
        }

        // The single value goes out as one parameter named "value" holding a one-element array; an
        // unrecognised type is passed on as null.
        NanigansEventManager.getInstance().trackNanigansEvent(parseEventType(type), name,
                        new NanigansEventParameter[]{new NanigansEventParameter("value", new Object[]{value})});
     }

    public static void trackEvent(String type, String name, Map<String, String[]> dict) {
        mLogger.entry(type, name, dict);
        if (!mNanigansInitialized) {
            mLogger.error("Nanigans is not initialized");
            return;
        }
        // Filled from the last slot down, so the array holds the map's entries in reverse
        // iteration order; an empty map sends an empty array.
        NanigansEventParameter[] list = new NanigansEventParameter[dict.size()];
        int i = dict.size() - 1;
        for (Map.Entry<String, String[]> entry : dict.entrySet()) {
            String key = entry.getKey();
            String[] val = getStringArrayFromObjectArray(entry.getValue());
            NanigansEventParameter parameters = new NanigansEventParameter(key, val);
            list[i] = parameters;
            --i;
        }
        NanigansEventManager.getInstance().trackNanigansEvent(parseEventType(type), name, list);
    }

    private static NanigansEventManager.TYPE parseEventType(String type) {
        // Matching ignores case under English rules, so "User" or "PURCHASE" map to their
        // constants; null or any other string gives null.
        NanigansEventManager.TYPE eventType = null;
        if (null != type) {
            String lcType = type.toLowerCase(Locale.ENGLISH);
            if (lcType.equals("user")) {
                eventType = NanigansEventManager.TYPE.USER;
            } else if (lcType.equals("purchase")) {
                eventType = NanigansEventManager.TYPE.PURCHASE;
            }
        }
        return eventType;
    }

    private static String [] getStringArrayFromObjectArray (Object[] inArray) {
        // Copies element by element, casting each to String, into a new array of the same length.
        String[] outArray = new String[inArray.length];
        for (int i = 0; i < inArray.length; ++i) {
            outArray[i] = (String) inArray[i];
        }
        return outArray;
    }
}
