/*
 * Tests static helpers of the ajavatools package on a started game activity. They open a URL
 * through an ACTION_VIEW intent and read the connected network type from ConnectivityManager. They
 * also keep a run count and an advertising id across a stop and restart.
 */
package com.nordanix.plugins.ajavatools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lormetro.dinerdashx.DinerDashX;
import com.lormetro.dinerdashx.Game;
import com.nordanix.plugins.PluginManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class JavaToolsTest {
    @After public void tearDown() { Game.stop(); }

    @Test public void gameCircleOpenUrlAndNetworkId() {
        DinerDashX game = Game.start(null);
        // The id argument 42L is only checked to yield a non-null object.
        assertNotNull(PluginManager.getInstance().createAGameCircle(42L));
        Cocos2dAJavaTools.openUrl("http://example.com/more");
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://example.com/more", i.getDataString());
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getConnectedNetworkId reports the active network's type, here TYPE_WIFI, and -1 once no
        // network is active.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(ConnectivityManager.TYPE_WIFI, NetworkConnectivityChecker.getConnectedNetworkId());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, NetworkConnectivityChecker.getConnectedNetworkId());
    }

    @Test public void runCountAndAdvertisingIdKeptPerInstall() {
        DinerDashX game = Game.start(null);
        // The first start reports 0 and the next reports 1, so the count covers earlier runs.
        assertEquals(0, AJTUtil.getRunCount());
        String id = AJavaTools.getAdvertisingID();
        assertNotNull(id);
        assertFalse(AJavaTools.getAdvertisingIDOptOutFlag());
        Game.stop();
        // Limit-ad-tracking is turned on between runs. After the restart the id stays the same
        // while the opt-out flag reads true.
        AdvertisingIdClient.setLimitAdTrackingEnabled(game, true);
        Game.start(null);
        assertEquals(1, AJTUtil.getRunCount());
        assertEquals(id, AJavaTools.getAdvertisingID());
        assertTrue(AJavaTools.getAdvertisingIDOptOutFlag());
    }
}
