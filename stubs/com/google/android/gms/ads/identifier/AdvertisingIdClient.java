// Stand-in for Google Play services' advertising-ID provider (an ad service): an id made once
// per install and kept in the app's preferences; limited ad tracking only when a run sets it.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PREFS_NAME = "advertising_id";
    private static final String KEY_ID = "id";
    private static final String KEY_LIMIT = "limitAdTracking";

    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return new Info(id, prefs.getBoolean(KEY_LIMIT, false));
    }

    /** The player's "opt out of ads personalisation" setting. */
    public static void setLimitAdTrackingEnabled(Context context, boolean limit) {
        prefs(context).edit().putBoolean(KEY_LIMIT, limit).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static final class Info {
        private final String mId;
        private final boolean mLimitAdTracking;

        Info(String id, boolean limitAdTracking) {
            mId = id;
            mLimitAdTracking = limitAdTracking;
        }

        public String getId() {
            return mId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return mLimitAdTracking;
        }
    }
}
