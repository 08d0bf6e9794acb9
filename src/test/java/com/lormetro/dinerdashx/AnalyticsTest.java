/*
 * Robolectric tests of the analytics plugins, created both through PluginManager after Game.start
 * and through UnityAStatsFactory. Results are checked against the call lists that AdX and
 * NanigansEventManager record and the session and event data that Tordemex exposes. Those lists
 * are static, so setUp empties them and tearDown stops the game and GluNanigans.
 */
package com.lormetro.dinerdashx;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Instrumentation;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.nanigans.android.sdk.NanigansEventManager;
import com.nordanix.plugins.PluginManager;
import com.nordanix.plugins.astats.adx.AdX;
import com.nordanix.plugins.astats.nanigans.GluNanigans;
import com.nordanix.plugins.astats.tordemex.Tordemex;
import com.nordanix.plugins.astats.unity.UnityAStatsFactory;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Same list object as NanigansEventManager.sCalls, so clearing this field clears the shared
     * record.
     */
    private final List<String> nan = NanigansEventManager.sCalls;

    @Before
    public void setUp() {
        AdX.sCalls.clear();
        nan.clear();
        // The Unity factories read the current activity, so a fresh one is set before each test.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Game.stop();
        GluNanigans.destroy();
    }

    @Test
    public void upsightSessionFollowsTheGame() {
        Activity game = Game.start(null);
        Tordemex t = PluginManager.getInstance().createUpsight();
        assertEquals("dinerdashx-cn360-live", t.getKey());
        assertFalse(t.isDebug());
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(game).getId();
        // Session data holds the two device flags plus the advertising id read from the same
        // client; the event data checked below has no advertising id.
        assertEquals(Map.of("rooted", "false", "glu_device", "false", "advertising_id", adId),
                t.getSessions().get(0));
        assertEquals(Map.of("rooted", "false", "glu_device", "false"), t.getEventData());
        Instrumentation in = new Instrumentation();
        // Pausing ends the session and resuming opens a second one, which is why two sessions are
        // listed.
        in.callActivityOnPause(game);
        assertFalse(t.isSessionActive());
        in.callActivityOnResume(game);
        assertTrue(t.isSessionActive());
        assertEquals(2, t.getSessions().size());
        Game.stop();
        assertTrue(t.isDestroyed());
    }

    @Test
    public void optedOutPlayerSendsNoAdvertisingId() {
        // With ad tracking limited, the first session leaves advertising_id out entirely.
        AdvertisingIdClient.setLimitAdTrackingEnabled(RuntimeEnvironment.getApplication(), true);
        Game.start(null);
        Tordemex t = PluginManager.getInstance().createUpsight();
        assertFalse(t.getSessions().get(0).containsKey("advertising_id"));
    }

    @Test
    public void unityTordemexTakesFlatPairs() {
        // The trailing "odd" has no value and is ignored; with both flags true the tracker is in
        // debug mode, active, and reports rooted=true.
        Tordemex t = UnityAStatsFactory.createTordemex(new String[] {"ASTATS_TORDEMEX_KEY", "k", "odd"}, true, true);
        assertEquals("k", t.getKey());
        assertTrue(t.isDebug() && t.isSessionActive());
        assertEquals(Map.of("rooted", "true"), t.getSessions().get(0));

        // Overload taking flat session and event pairs: the repeated key "a" keeps its last value,
        // 2, and the lone "b" is dropped.
        t = UnityAStatsFactory.createTordemex(new String[] {"ASTATS_TORDEMEX_KEY", "u"}, false,
                new String[] {"a", "1", "a", "2", "b"}, new String[] {"e", "3"});
        assertEquals("u", t.getKey());
        assertEquals(Map.of("a", "2"), t.getSessions().get(0));
        assertEquals(Map.of("e", "3"), t.getEventData());
    }

    @Test
    public void adxReportsFirstRunOnlyAndLaunchOnEachResume() {
        Activity game = Game.start(null);
        PluginManager.getInstance().createAdX();
        new Instrumentation().callActivityOnResume(game);
        String init = "init " + game.getPackageName();
        // The first run reports firstLaunch=true; only the explicit resume logs Launch.
        assertEquals(List.of(init + " firstLaunch=true debug=false", "logEvent Launch"), AdX.sCalls);
        Game.stop();
        AdX.sCalls.clear();
        // A second start through PluginManager sees the earlier run and reports firstLaunch=false,
        // while the Unity call with true, true reports firstLaunch=true debug=true.
        Game.start(null);
        PluginManager.getInstance().createAdX();
        UnityAStatsFactory.createAdX(true, true);
        assertEquals(List.of(init + " firstLaunch=false debug=false", init + " firstLaunch=true debug=true"),
                AdX.sCalls);
    }

    @Test
    public void nanigansTracksParsedEventsOnceInitialised() {
        // Arguments are app id, fb id, user id and debug flag; creation records these four calls
        // in order.
        UnityAStatsFactory.createNanigans("1234", "fb", "uid", true);
        assertEquals(List.of("onApplicationCreate " + RuntimeEnvironment.getApplication().getPackageName()
                + " fb=fb app=1234", "setUserId uid", "trackAppLaunch null []", "setDebug true"), nan);
        nan.clear();
        // Known type names are upper-cased and unknown ones become null; a single value is wrapped
        // as value=[...], while a map of arrays is passed through as it is.
        GluNanigans.trackEvent("Purchase", "buy", "9");
        GluNanigans.trackEvent("USER", "lvl", Map.of("k", new String[] {"a", "b"}));
        GluNanigans.trackEvent("other", "x", "1");
        assertEquals(List.of("trackNanigansEvent PURCHASE buy [value=[9]]",
                "trackNanigansEvent USER lvl [k=[a, b]]", "trackNanigansEvent null x [value=[1]]"), nan);
    }

    @Test
    public void nativeNanigansStartsWithTheSettingsIdsAndStopsWithPluginManager() {
        Game.start(null);
        // On the native path both ids come from the game's settings instead of from arguments.
        PluginManager.getInstance().createNanigans();
        assertEquals("onApplicationCreate " + RuntimeEnvironment.getApplication().getPackageName()
                + " fb=dinerdashx-cn360-facebook app=360", nan.get(0));
        Game.stop();
        // After Game.stop the tracker is destroyed, so this event is not recorded and onDestroy
        // stays the last call.
        GluNanigans.trackEvent("user", "x", "1");
        assertEquals("onDestroy", nan.get(nan.size() - 1));
    }

    @Test
    public void nanigansWithoutIdsDropsEvents() {
        // An empty fb id and a null user id leave the tracker inert: not even its creation is
        // recorded.
        UnityAStatsFactory.createNanigans("1234", "", null, false);
        GluNanigans.trackEvent("user", "x", "1");
        GluNanigans.trackEvent("user", "x", Map.of("k", new String[] {"v"}));
        assertEquals(List.of(), nan);
    }
}
