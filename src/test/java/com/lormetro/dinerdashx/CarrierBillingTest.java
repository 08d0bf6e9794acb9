/*
 * Robolectric tests of carrier billing through Cocos2dAGlucnIAP. They check which carrier class
 * the channel and SIM select, which billing code each product maps to, and the callback string and
 * toast the game gets for each result. The carrier SDK classes record their billings and payments
 * in static lists, which are emptied before each test.
 */
package com.lormetro.dinerdashx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.nordanix.plugins.glucn.IAP.CM.GlucnIAP_CM;
import com.nordanix.plugins.glucn.IAP.CT.GlucnIAP_CT;
import com.nordanix.plugins.glucn.IAP.CU.GlucnIAP_CU;
import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.IAP.Configs;
import com.unicom.dcLoader.Utils;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarrierBillingTest {
    /**
     * Product id prefix; a two-digit suffix picks the product.
     */
    static final String P = "com.lormetro.dinerdashx.currencyd0";

    @Before public void clear() {
        GameInterface.billings.clear();
        EgamePay.payments.clear();
        Utils.payments.clear();
    }

    @After public void stop() {
        // The music state is static in GameInterface, so it is switched back on for later tests.
        GameInterface.setMusicEnabled(true);
        Game.stop();
    }

    static String buy(String id) throws InterruptedException {
        Cocos2dAGlucnIAP.BuyProduct(id);
        // Reads the callback sent to the native game, then idles the main looper so the toast is
        // shown before the caller checks it.
        String callback = NativeGame.next();
        shadowOf(Looper.getMainLooper()).idle();
        return callback;
    }

    @Test public void carrierPurchaseReportsToTheGame() throws Exception {
        Game.start("460001234567890");
        // With no result set the purchase is cancelled; setNextResult(1) makes it succeed.
        // Products 01 and 02 bill codes 001 and 002.
        assertEquals("onPurchaseCanceledCallback(" + P + "01)", buy(P + "01"));
        assertEquals("Purchase canceled", ShadowToast.getTextOfLatestToast());
        GameInterface.setNextResult(1);
        assertEquals("onPurchaseSuccessfulCallback(" + P + "02)", buy(P + "02"));
        assertEquals("Purchase successful", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("001", "002"), GameInterface.billings);
    }

    @Test public void productWithoutBillingCodeBuysNothing() throws Exception {
        Game.start("460001234567890");
        // Product 09 and an unknown id bill nothing, so only product 40, with code 012, reaches
        // the list; result 2 reports failure.
        Cocos2dAGlucnIAP.BuyProduct(P + "09");
        Cocos2dAGlucnIAP.BuyProduct("com.lormetro.dinerdashx.unknown");
        GameInterface.setNextResult(2);
        assertEquals("onPurchaseFailedCallback(" + P + "40)", buy(P + "40"));
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("012"), GameInterface.billings);
    }

    @Test public void channelAndSimChooseTheCarrier() throws Exception {
        DinerDashX game = Game.start("460011234567890");
        assertTrue(Cocos2dAGlucnIAP.iap instanceof GlucnIAP_CU);
        assertEquals("onPurchaseCanceledCallback(" + P + "40)", buy(P + "40"));
        assertEquals(Collections.singletonList("012"), Utils.payments);

        // With the subscriber id cleared, CreateIAP falls back to GlucnIAP_CM.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(null);
        Cocos2dAGlucnIAP.CreateIAP();
        assertTrue(Cocos2dAGlucnIAP.iap instanceof GlucnIAP_CM);

        // The channel setting overrides the SIM; CreateIAP is called again so that iap is rebuilt
        // from it.
        Cocos2dAGlucnIAP.CurrentChannel = Configs.CHANNEL_CU;
        Cocos2dAGlucnIAP.CreateIAP();
        assertTrue(Cocos2dAGlucnIAP.iap instanceof GlucnIAP_CU);

        Cocos2dAGlucnIAP.CurrentChannel = Configs.CHANNEL_CT;
        Cocos2dAGlucnIAP.CreateIAP();
        assertTrue(Cocos2dAGlucnIAP.iap instanceof GlucnIAP_CT);
        // Under GlucnIAP_CT, product 08 records no payment, while 07 pays code 5059468.
        Cocos2dAGlucnIAP.BuyProduct(P + "08");
        assertEquals("onPurchaseCanceledCallback(" + P + "07)", buy(P + "07"));
        assertEquals(Collections.singletonList("5059468"), EgamePay.payments);
    }

    @Test public void carrierExtras() throws Exception {
        DinerDashX game = Game.start("460001234567890");
        GameInterface.setMusicEnabled(false);
        assertFalse(Cocos2dAGlucnIAP.SDKIsSoundEnabled());

        Cocos2dAGlucnIAP.SDKViewMoreGame();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(GameInterface.MORE_GAMES_URL, page.getDataString());

        // The negative button closes the exit dialog and leaves the game running.
        Cocos2dAGlucnIAP.SDKExitGame();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());

        Cocos2dAGlucnIAP.SDKExitGame();
        SecurityManager saved = System.getSecurityManager();
        // checkExit throws, so System.exit surfaces as an exception instead of ending the JVM;
        // checkPermission allows everything, so putting the saved manager back is not refused.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            // The positive button has to reach System.exit; fail() throws AssertionError, which
            // the catch below does not swallow.
            click(AlertDialog.BUTTON_POSITIVE);
            fail("System.exit not called");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(saved);
        }
        assertTrue(game.isFinishing());
    }

    static void click(int button) {
        // Acts on the most recently created dialog, which has to still be showing; idling
        // afterwards runs the work the click posts.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
