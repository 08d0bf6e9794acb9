/*
 * Exercises the static Util helpers against a running game started without a SIM. The tests cover
 * one dialog at a time, network state, the settings screen, foreground state, device name, MAC
 * address, toast text and the SIM-type rules. Device state is faked through Robolectric shadows
 * just before each helper reads it.
 */
package com.lormetro.dinerdashx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.nordanix.plugins.glucn.Utils.Util;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * JUnit builds a new instance for each test, so this starts a fresh game per test; tearDown
     * stops it.
     */
    DinerDashX game = Game.start(null);

    @After public void tearDown() { Game.stop(); }

    static AlertDialog alert(String title) {
        // Idling first flushes pending posts, so the latest dialog is the one from this call.
        // Idling afterwards runs the post that shows it.
        shadowOf(Looper.getMainLooper()).idle();
        Util.ShowAlert("obj", "cb", title, "msg", "OK", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test public void showAlertOneAtATime() {
        AlertDialog first = alert("A");
        assertTrue(first.isShowing());
        assertEquals("A", shadowOf(first).getTitle().toString());
        // While A is showing, asking for B is expected to return the same dialog rather than a
        // second one. Only after A's OK is clicked does C appear with its own title.
        assertSame(first, alert("B"));
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog third = alert("C");
        assertEquals("C", shadowOf(third).getTitle().toString());
        third.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the last click, so no dialog task is left behind for the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NetworkInfo wifi(boolean up) {
        NetworkInfo n = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, up);
        // The shadow leaves the type name unset, so it is set here. GetNetworkStatus is expected
        // to return this name, and "" when no network is active.
        org.robolectric.util.ReflectionHelpers.setField(n, "mTypeName", "WIFI");
        return n;
    }

    @Test public void deviceHelpers() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi(true));
        assertTrue(Util.GetWifiStatus());
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi(false));
        assertFalse(Util.GetWifiStatus());
        cm.setActiveNetworkInfo(wifi(true));
        assertEquals("WIFI", Util.GetNetworkStatus());
        cm.setActiveNetworkInfo(null);
        assertEquals("", Util.GetNetworkStatus());

        Util.OpenSetting();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());

        ShadowActivityManager am = shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = game.getPackageName();
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        am.setProcesses(Collections.singletonList(p));
        assertTrue(Util.isAppOnForeground());
        // The same object sits in the list the shadow holds, so the changed importance is seen on
        // the next call.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        assertFalse(Util.isAppOnForeground());

        ShadowBuild.setModel("Model X 2");
        // Spaces in the model name become underscores.
        assertEquals("Model_X_2", Util.GetDeviceName());

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("aa:bb:cc:dd:ee:ff", Util.getMacAddress());

        Util.ShowToast("code_used");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This code has already been used", ShadowToast.getTextOfLatestToast());
    }

    @Test public void simTypeRules() {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        // Each case is a subscriber id and its expected type. The id also serves as the assertion
        // message, so a failure names its case. Ids starting 460 are sorted by the next two
        // digits, other prefixes give "not in china", and null gives "unkown sim".
        String[][] cases = {{"460001", "cm"}, {"460021", "cm"}, {"460011", "cu"}, {"460031", "ct"},
                {"460991", "unkown sim"}, {"310001", "not in china"}, {null, "unkown sim"}};
        for (String[] c : cases) {
            tm.setSubscriberId(c[0]);
            assertEquals(c[0], c[1], Util.GetSIMType());
        }
    }
}
