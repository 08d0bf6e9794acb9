package com.lormetro.dinerdashx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.nordanix.plugins.PluginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game activity on a device with the given SIM (null: no SIM), as the splash does,
 * and tears it down again. Statics live on from one test to the next, so each test stops it.
 */
public class Game {
    private static ActivityController<DinerDashX> sController;

    public static DinerDashX start(String subscriberId) {
        setSim(subscriberId);
        return startFrom(null);
    }

    public static void setSim(String subscriberId) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(subscriberId);
    }

    /** Starts the game from the given intent (null: a plain one). */
    public static DinerDashX startFrom(Intent intent) {
        sController = Robolectric.buildActivity(DinerDashX.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return sController.get();
    }

    public static void stop() {
        if (sController != null) {
            sController.pause().stop().destroy();
            sController = null;
        }
        PluginManager.destroy();
        NativeGame.clear();
    }
}
