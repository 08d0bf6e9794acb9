/*
 * Starts local game servers and the game, then drives a purchase, a gift-code redemption through
 * GiftSystemActivity, a Facebook login with a user-data request, and the analytics and support
 * plugins. settle() runs between steps. The game and the servers are stopped in finally even if a
 * step throws.
 */
package com.lormetro.dinerdashx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.Request;
import com.facebook.Session;
import com.helpshift.Helpshift;
import com.lormetro.pfgamelibsx.PFFacebook;
import com.lormetro.pfgamelibsx.PFFacebookSessionStatusCallback;
import com.nordanix.plugins.PluginManager;
import com.nordanix.plugins.acustomersupport.UnityCustomerSupport;
import com.nordanix.plugins.acustomersupport.UnityCustomerSupportFactory;
import com.nordanix.plugins.astats.tordemex.Tordemex;
import com.nordanix.plugins.astats.unity.UnityAStatsFactory;
import com.nordanix.plugins.glucn.Gift.AGlucnGift;
import com.nordanix.plugins.glucn.Gift.GiftSystemActivity;
import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.Utils.Util;
import com.unity3d.player.UnityPlayer;

import gameservers.GameServers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the engines' part against the started app: the native Cocos2d-x game calls the bridges,
 * a Unity script calls the Unity bridges, and each callback that comes back is printed.
 * Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void play() throws Exception {
        GameServers servers = new GameServers();
        servers.start();
        try {
            // A subscriber id beginning 46000 selects GlucnIAP_CM for the purchase.
            DinerDashX game = Game.start("460001234567890");

            System.out.println("== native: Cocos2dAGlucnIAP.BuyProduct(currencyd001)");
            Cocos2dAGlucnIAP.BuyProduct("com.lormetro.dinerdashx.currencyd001");
            settle();

            System.out.println("== native: AGlucnGift.GiftRequest(), the player types 2468");
            // The code is registered with the server before the request, so typing it into the
            // dialog redeems it.
            servers.addGiftCode("2468", "gem", "coin");
            AGlucnGift.GiftRequest();
            Intent giftIntent = shadowOf(game).getNextStartedActivity();
            // GiftRequest starts an intent; building GiftSystemActivity from that intent is what
            // shows the entry dialog.
            Robolectric.buildActivity(GiftSystemActivity.class, giftIntent).setup();
            // The entry dialog is the latest alert dialog, and its views are found by resource
            // name through Util.getResID.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.getWindow().findViewById(Util.getResID(game, "glucn_ui_gift_edit", "id"))).setText("2468");
            dialog.getWindow().findViewById(Util.getResID(game, "glucn_ui_gift_ok", "id")).performClick();
            // Two rounds allow about two seconds for the server reply and the callbacks that
            // follow it.
            settle();
            settle();

            System.out.println("== the player logs in to Facebook; native: PFFacebook.requestUserData()");
            Activity login = Robolectric.buildActivity(Activity.class).setup().get();
            Session.openActiveSession(game, new PFFacebookSessionStatusCallback(login), null);
            // The graph answer for /me is set after login and before the request that reads it.
            Request.sGraph.put("/me", new JSONObject().put("id", "1001").put("name", "Flo"));
            PFFacebook.requestUserData();
            settle();

            System.out.println("== native: PluginManager.createUpsight()");
            Tordemex tordemex = PluginManager.getInstance().createUpsight();
            System.out.println("analytics session: " + tordemex.getSessions());

            System.out.println("== Unity: UnityAStatsFactory.createTordemex, UnityCustomerSupportFactory");
            // The Unity factories use UnityPlayer.currentActivity, so it is pointed at the running
            // game.
            UnityPlayer.currentActivity = game;
            // Only the key pair is given, and both flags are false.
            Tordemex unityStats = UnityAStatsFactory.createTordemex(new String[] {"ASTATS_TORDEMEX_KEY", "unity-key"}, false, false);
            System.out.println("Unity analytics session: " + unityStats.getSessions());
            // Two pending notifications give queryNotifications a count to send back to
            // SupportObject.
            Helpshift.setNotificationCount(2);
            UnityCustomerSupport support = UnityCustomerSupportFactory.createCustomerSupport("SupportObject",
                    new String[] {"ACS_HELPSHIFT_API_KEY", "key", "ACS_HELPSHIFT_APP_ID", "app"}, false, false);
            support.queryNotifications();
            settle();
        } finally {
            Game.stop();
            servers.stop();
        }
    }

    /** Waits for the GL thread's callbacks and runs the UI thread, printing any new toast. */
    private static void settle() throws InterruptedException {
        String toast = ShadowToast.getTextOfLatestToast();
        // Twenty rounds of a 50 ms sleep and a main-looper idle, about one second in all, let the
        // GL thread post its callbacks.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A toast is printed only when one exists and its text differs from before, so a repeat of
        // the same text is not printed.
        if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
