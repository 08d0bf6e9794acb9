package com.lormetro.dinerdashx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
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
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(subscriberId);
        sController = Robolectric.buildActivity(DinerDashX.class).setup();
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
