/*
 * Robolectric tests of the Unity customer-support bridge. UnityCustomerSupportFactory builds it
 * from flat key/value properties, launch() opens Helpshift with tags, a contact-us setting and the
 * lifetime value, and notification counts go back to a Unity object as messages. Helpshift records
 * every shown config, and setUp resets that record, the notification count and the sent messages.
 */
package com.lormetro.dinerdashx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.helpshift.Helpshift;
import com.nordanix.plugins.acustomersupport.UnityCustomerSupport;
import com.nordanix.plugins.acustomersupport.UnityCustomerSupportFactory;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerSupportTest {
    /**
     * Flat key/value pairs; the trailing "odd" has no value. Tier 2 is where enableContactUs stops
     * being false.
     */
    private static final String[] KEYS = {"ACS_HELPSHIFT_API_KEY", "key", "ACS_HELPSHIFT_APP_ID", "app",
            "BUILD_TYPE", "google", "ACS_HELPSHIFT_CONVERSATION_ENABLED_TIER", "2", "odd"};
    private final List<Map<String, Object>> shown = Helpshift.getShownConfigs();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.sentMessages.clear();
        Helpshift.setNotificationCount(0);
        shown.clear();
    }

    private UnityCustomerSupport create(String[] props) {
        // Idling runs the main-looper work that creation queued before the object is used.
        UnityCustomerSupport cs = UnityCustomerSupportFactory.createCustomerSupport("Obj", props, false, true);
        idle();
        return cs;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches and returns {tags, enableContactUs, lifetimeValue} of the shown config. */
    private String launch(UnityCustomerSupport cs, String... userData) {
        cs.launch(true, userData);
        Map<String, Object> c = shown.get(shown.size() - 1);
        Map<?, ?> meta = (Map<?, ?>) c.get("hs-custom-metadata");
        // The tags are copied before sorting so the recorded config is left untouched, and sorting
        // makes the check independent of tag order.
        String[] tags = ((String[]) meta.get("hs-tags")).clone();
        Arrays.sort(tags);
        assertEquals(true, c.get("requireEmail"));
        return Arrays.toString(tags) + " " + c.get("enableContactUs") + " " + meta.get("lifetimeValue");
    }

    @Test
    public void helpshiftLaunchesWithTagsAndTier() {
        UnityCustomerSupport cs = create(KEYS);
        assertArrayEquals(new String[] {"key", "app.helpshift.example", "app"}, Helpshift.getInstall());
        // Pairs passed to launch become custom metadata, here name=bob; no message is sent to
        // Unity.
        assertEquals("[google, rooted, tier0] false 0.0", launch(cs, "name", "bob"));
        assertEquals("bob", ((Map<?, ?>) shown.get(0).get("hs-custom-metadata")).get("name"));
        assertTrue(UnityPlayer.sentMessages.isEmpty());
    }

    @Test
    public void tierFollowsLifetimeValueKeptAcrossRuns() {
        UnityCustomerSupport cs = create(KEYS);
        // Traced thresholds: 49.5 gives tier1, 50 and 99.5 give tier2, 100 and 499.5 give tier3,
        // and 500 gives tier4. Below tier2 enableContactUs is false; from tier2 on it is unset.
        cs.trackRevenueInUsd("a", 49.5);
        assertEquals("[google, rooted, tier1] false 49.5", launch(cs));
        cs.trackRevenueInUsd("a", 0.5);
        assertEquals("[google, rooted, tier2] null 50.0", launch(cs));
        cs.trackRevenueInUsd("a", 49.5);
        assertEquals("[google, rooted, tier2] null 99.5", launch(cs));
        cs.trackRevenueInUsd("a", 0.5);
        assertEquals("[google, rooted, tier3] null 100.0", launch(cs));
        cs.trackRevenueInUsd("a", 399.5);
        assertEquals("[google, rooted, tier3] null 499.5", launch(cs));
        // The new instance still holds 499.5, so 0.5 more reaches 500: the lifetime value is kept
        // across runs.
        cs = create(KEYS);
        cs.trackRevenueInUsd("a", 0.5);
        assertEquals("[google, rooted, tier4] null 500.0", launch(cs));
    }

    @Test
    public void countSentOnChangeAndContactUsShownWhilePending() {
        UnityCustomerSupport cs = create(KEYS);
        // Count 3 is sent once although it is queried twice; while 3 are pending, contact-us is
        // left unset even at tier0.
        Helpshift.setNotificationCount(3);
        cs.queryNotifications();
        idle();
        cs.queryNotifications();
        idle();
        assertEquals("[google, rooted, tier0] null 0.0", launch(cs));
        Helpshift.setNotificationCount(0);
        // Resume also checks the count, and the drop to 0 is sent; the asserted messages are only
        // 3 and then 0.
        cs.resume();
        idle();
        Helpshift.setNotificationCount(4);
        cs.resume();
        idle();
        List<String> sent = UnityPlayer.sentMessages.stream().map(Arrays::toString).toList();
        assertEquals(List.of("[Obj, onNotificationReceived, 3]", "[Obj, onNotificationReceived, 0]"), sent);
    }

    @Test
    public void withoutKeysSupportIsInert() {
        Helpshift.setNotificationCount(5);
        // Without the app id nothing is shown and no count is sent, even with five notifications
        // waiting.
        UnityCustomerSupport cs = create(new String[] {"ACS_HELPSHIFT_API_KEY", "key", "BUILD_TYPE", "google"});
        cs.queryNotifications();
        cs.launch(true, new String[0]);
        idle();
        assertTrue(shown.isEmpty());
        assertTrue(UnityPlayer.sentMessages.isEmpty());
    }
}
