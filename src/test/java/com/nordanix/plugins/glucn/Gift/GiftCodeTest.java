/*
 * Drives the gift-code flow end to end. AGlucnGift.GiftRequest starts GiftSystemActivity, whose
 * alert dialog takes the code, and the local GameServers answers the exchange. Each granted item
 * reaches the game as one onGiftRequestCallback entry read from NativeGame's queue, and toasts
 * report the outcome.
 */
package com.nordanix.plugins.glucn.Gift;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Window;
import android.widget.EditText;

import com.lormetro.dinerdashx.Game;
import com.lormetro.dinerdashx.NativeGame;
import com.nordanix.plugins.glucn.Utils.Util;

import gameservers.GameServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftCodeTest {
    private final GameServers servers = new GameServers();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = Game.start("460001234567890");
        servers.start();
        // Code "123456" grants "gem" then "coin".
        servers.addGiftCode("123456", "gem", "coin");
    }

    @After
    public void tearDown() {
        servers.stop();
        Game.stop();
    }

    /** The player types the code into the gift dialog and presses OK; returns once a toast shows. */
    private Activity submit(String code) throws Exception {
        AGlucnGift.GiftRequest();
        // Robolectric records started activities without launching them, so the intent GiftRequest
        // started is built into an activity by hand.
        Activity gift = Robolectric.buildActivity(GiftSystemActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Dialog views are found by resource name through Util.getResID, not R constants.
        Window window = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        ((EditText) window.findViewById(Util.getResID(gift, "glucn_ui_gift_edit", "id"))).setText(code);
        // Reset so the loop below waits for a toast from this submission only.
        ShadowToast.reset();
        window.findViewById(Util.getResID(gift, "glucn_ui_gift_ok", "id")).performClick();
        // Idles the main looper every 20 ms until the first toast or 10 s pass; it returns on
        // timeout too.
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == 0
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return gift;
    }

    @Test
    public void knownCodeSendsEachItemToTheGame() throws Exception {
        // The proxy property is cleared first and must still be unset after the exchange.
        System.clearProperty("http.proxyHost");
        Activity gift = submit("123456");
        assertNull(System.getProperty("http.proxyHost"));
        // Items come back one callback each, in the order the code lists them.
        assertEquals("onGiftRequestCallback(gem)", NativeGame.next());
        assertEquals("onGiftRequestCallback(coin)", NativeGame.next());
        assertEquals("Code accepted", ShadowToast.getTextOfLatestToast());
        assertTrue(gift.isFinishing());
    }

    @Test
    public void usedUnknownAndEmptyCodesGrantNothing() throws Exception {
        submit("123456");
        // Emptied so the final null check proves nothing below granted anything.
        NativeGame.clear();

        // The used-code toast shows first, then "Exchange failed" is the latest, and the activity
        // still finishes.
        assertTrue(submit("123456").isFinishing());
        assertTrue(ShadowToast.showedToast("This code has already been used"));
        assertEquals("Exchange failed", ShadowToast.getTextOfLatestToast());

        // A code registered with no items also ends in "Exchange failed".
        servers.addGiftCode("777");
        submit("777");
        assertEquals("Exchange failed", ShadowToast.getTextOfLatestToast());

        submit("999");
        assertTrue(ShadowToast.showedToast("This code is not valid"));
        assertEquals("Exchange failed", ShadowToast.getTextOfLatestToast());

        // An empty code only prompts and keeps the activity open.
        Activity gift = submit("");
        assertEquals("Please enter a code", ShadowToast.getTextOfLatestToast());
        assertFalse(gift.isFinishing());
        assertNull(NativeGame.next());
    }
}
