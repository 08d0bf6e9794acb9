/*
 * Drives the pay-option chooser that the game opens for a product, and the Alipay path behind it,
 * against stub billing and Alipay services. Each test starts the game with a SIM on the Baidu
 * channel. chooser opens the chooser activity from the intent the game launched, and click picks
 * an option. The outcome is read as the native callback queued in NativeGame, as orders written to
 * the Alipay stub, or as billings written to the carrier billing stub.
 */
package com.lormetro.dinerdashx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;
import com.alipay.android.app.MobileSecurePayService;
import com.nordanix.plugins.glucn.IAP.Alipay.GlucnIAP_Alipay;
import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.IAP.Configs;
import com.nordanix.plugins.glucn.UI.PreDoBuyActivity;
import com.nordanix.plugins.glucn.Utils.Util;
import gameservers.GameServers;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayChooserTest {
    static final String P = "com.lormetro.dinerdashx.currencyd0";
    private final GameServers servers = new GameServers();
    private final List<String> orders = MobileSecurePayService.orders;
    private DinerDashX game;

    @Before public void start() {
        // These stub lists are static, so they are emptied before each test to keep orders from
        // earlier tests out of the assertions.
        GameInterface.billings.clear();
        orders.clear();
        game = Game.start("460001234567890");
        // Set after the game has started, so the tests run on the Baidu channel whatever value was
        // in place during startup.
        Cocos2dAGlucnIAP.CurrentChannel = Configs.CHANNEL_BAIDU;
    }

    @After public void stop() {
        Game.stop();
    }

    /** Alipay installed and the billing server up; then wait for the purchase result. */
    private String alipayResult(Runnable buy) throws Exception {
        // Installing a package with this name makes Alipay appear present. Without it the purchase
        // shows the install prompt that chooserOffersWhatTheCarrierBills checks.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.alipay.android.app";
        shadowOf(game.getPackageManager()).installPackage(alipay);
        servers.start();
        try {
            buy.run();
            // The purchase finishes off the test thread. The main looper is idled in 10 ms steps
            // until a toast appears or 10 s pass, and then next waits up to 5 s more for the
            // callback. The server stops in finally even when an assertion or a timeout fails.
            long deadline = System.currentTimeMillis() + 10000;
            while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return NativeGame.next();
        } finally {
            servers.stop();
        }
    }

    private Activity chooser(String id) {
        // The buy request starts an activity instead of paying. The test checks that the product
        // id travels in the "productID" extra and builds the chooser from that exact intent.
        Cocos2dAGlucnIAP.PreDoBuyProduct(id);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(id, started.getStringExtra("productID"));
        return Robolectric.buildActivity(PreDoBuyActivity.class, started).setup().get();
    }

    private static View view(Activity a, String name) {
        // Views are found by resource name: "glucn_ui_predobuy_" plus the suffix, so "phone"
        // resolves to glucn_ui_predobuy_phone.
        return a.findViewById(Util.getResID(a, "glucn_ui_predobuy_" + name, "id"));
    }

    private static void click(Activity a, String name) {
        view(a, name).performClick();
        // Every option, cancel included, is expected to close the chooser.
        assertTrue(a.isFinishing());
    }

    @Test public void chooserPaysWithAlipay() throws Exception {
        Activity chooser = chooser(P + "01");
        assertEquals("1 Diamond", ((TextView) view(chooser, "product")).getText().toString());
        assertEquals("onPurchaseCanceledCallback(" + P + "01)", alipayResult(() -> click(chooser, "alipay")));
        assertTrue(orders.get(0).contains("subject=\"" + P + "01\"&body=\"BAIDU/CMCC\""));
        assertTrue(orders.get(0).contains("&sign=\""));
    }

    @Test public void chooserOffersWhatTheCarrierBills() throws Exception {
        Activity both = chooser(P + "01");
        assertEquals(View.VISIBLE, view(both, "phone").getVisibility());
        click(both, "phone");
        assertEquals("onPurchaseCanceledCallback(" + P + "01)", NativeGame.next());

        // Product 09 gets no phone option. Alipay is not installed here, so picking Alipay shows
        // an install prompt instead of paying.
        Activity alipayOnly = chooser(P + "09");
        assertEquals(View.GONE, view(alipayOnly, "phone").getVisibility());
        click(alipayOnly, "alipay");
        assertEquals("Please install the Alipay secure payment service to pay with Alipay.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(chooser(P + "09"), "cancel");
        assertEquals("onPurchaseCanceledCallback(" + P + "09)", NativeGame.next());
        assertTrue(orders.isEmpty());

        // On the 360 channel PreDoBuyProduct starts no chooser and reports the purchase as
        // canceled at once. By the end of the test the billing stub is expected to hold 001 then
        // 002.
        Cocos2dAGlucnIAP.CurrentChannel = Configs.CHANNEL_360;
        Cocos2dAGlucnIAP.PreDoBuyProduct(P + "02");
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("onPurchaseCanceledCallback(" + P + "02)", NativeGame.next());
        assertEquals(Arrays.asList("001", "002"), GameInterface.billings);
    }

    @Test public void alipayResultParsing() throws Exception {
        // Makes the Alipay stub report the next payment as paid, so the result is a success
        // callback instead of the canceled one seen in chooserPaysWithAlipay. This time the order
        // body reads BAIDU/ALIPAY.
        MobileSecurePayService.setNextPaid(true);
        assertEquals("onPurchaseSuccessfulCallback(" + P + "09)",
                alipayResult(() -> Cocos2dAGlucnIAP.alipay.BuyProduct(P + "09", true)));
        assertTrue(orders.get(0).contains("body=\"BAIDU/ALIPAY\""));

        // The private handler is reached by reflection and fed a message with what 1 and the text
        // "busy". The test expects that text to be shown as an alert once the main looper runs.
        Field field = GlucnIAP_Alipay.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        ((Handler) field.get(Cocos2dAGlucnIAP.alipay)).obtainMessage(1, "busy").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("busy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
