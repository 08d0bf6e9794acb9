/*
 * Tests ANotificationManager under Robolectric against a local GameServers instance. setUp resets
 * the manager's static prefs, starts the game and creates the manager, which must leave three
 * repeating check alarms and its config in the "anm" preferences. Tests read alarms from the
 * shadow AlarmManager and identify each by its intent's "message" extra. They fire alarms by that
 * name and idle the main looper so receivers run. Scheduled notifications are tracked in the LOG
 * preference as "trigger|message|url|source;" entries: source "game" for local calls, "s3" for
 * server records fetched by the s3check alarm.
 */
package com.nordanix.plugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lormetro.dinerdashx.Game;

import gameservers.GameServers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Joined with ", " as List.toString joins, so "[" + CHECKS + "]" equals messages() when only
     * the three startup alarms exist.
     */
    private static final String CHECKS = "s3check, gwalletcheck, gwalletfrequencycheck";
    private final Context app = RuntimeEnvironment.getApplication();
    private final GameServers servers = new GameServers();
    private final SharedPreferences anm = app.getSharedPreferences("anm", 0);

    @Before
    public void setUp() throws Exception {
        // Clearing the static field before createANotificationManager makes the manager open the
        // prefs of this test's application.
        Field prefs = ANotificationManager.class.getDeclaredField("sprefs");
        prefs.setAccessible(true);
        prefs.set(null, null); // the previous test's prefs
        Game.start("460001234567890");
        PluginManager.getInstance().createANotificationManager();
        servers.start();
    }

    @After
    public void tearDown() {
        servers.stop();
        Game.stop();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Lists each alarm's "message" extra in scheduled order, so index 3 is the first alarm added
     * after the three checks.
     */
    private String messages() {
        List<String> messages = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms())
            messages.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
        return messages.toString();
    }

    /**
     * Sends every alarm whose message matches, then idles the main looper so the broadcast is
     * delivered before returning.
     */
    private void fire(String message) throws Exception {
        for (ScheduledAlarm alarm : alarms())
            if (message.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("message")))
                alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Records are "time|message|url" joined by ';'. The loop polls LOG every 20 ms for up to 10 s
     * and returns quietly on timeout, leaving the following asserts to report it.
     */
    private void s3check(String records, String awaited) throws Exception {
        servers.setPushRecords("/china_android/live/DinerDash/360/1.0/PN/push_live.txt", records);
        fire("s3check");
        for (long end = System.currentTimeMillis() + 10000; !anm.getString("LOG", "").contains(awaited)
                && System.currentTimeMillis() < end; Thread.sleep(20)) ;
    }

    @Test
    public void scheduledNotificationShowsWhenItFires() throws Exception {
        assertEquals("http://push-config.example/china_android/live/DinerDash/360/1.0/PN/push_live.txt",
                anm.getString("PUSH_URL", null));
        assertEquals("360", anm.getString("BUILD_TYPE", null));
        assertEquals("[" + CHECKS + "]", messages());
        // The s3check alarm comes first and repeats at S3_CHECK_FREQUENCY.
        assertEquals(ANotificationManager.S3_CHECK_FREQUENCY, alarms().get(0).interval);
        assertFalse(anm.contains("DEBUG"));

        // 30 * 24 * 3600 * 1000 = 2,592,000,000 ms, above the int maximum 2,147,483,647, so the
        // 30L keeps this in long arithmetic. It is taken before scheduling, so the trigger time
        // must be at least this.
        long monthAhead = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        ANotificationManager.ScheduleNotificationSecFromNow(30 * 24 * 3600, "msg", "");
        assertTrue(alarms().get(3).triggerAtTime >= monthAhead);
        // Local scheduling logs an empty url and source "game".
        assertEquals(alarms().get(3).triggerAtTime + "|msg||game;", anm.getString("LOG", null));
        fire("msg");
        assertEquals("msg", shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void serverRecordsBecomeAlarmsOnce() throws Exception {
        long now = System.currentTimeMillis(), a = now + 3600000, b = now + 7200000;
        // The first record's time is already past, so only "srv" is kept.
        s3check((now - 1000) + "|old|;" + a + "|srv|http://x.example/", "|srv|");
        // "srv" arrives again unchanged, but LOG and the alarms hold it once.
        s3check(a + "|srv|http://x.example/;" + b + "|two|", "|two|");
        assertEquals(a + "|srv|http://x.example/|s3;" + b + "|two||s3;", anm.getString("LOG", null));
        assertEquals("[" + CHECKS + ", srv, two]", messages());
    }

    @Test
    public void clearingKeepsServerAlarmsAndDisablingCancelsAll() throws Exception {
        long a = System.currentTimeMillis() + 3600000;
        s3check(a + "|srv|", "|srv|");
        // The message holds ';' and '|', the LOG separators. ClearScheduledNotifications drops
        // this "game" entry and keeps the "s3" one.
        ANotificationManager.ScheduleNotificationSecFromNow(60, "Soup; ready|now", "");
        ANotificationManager.ClearScheduledNotifications();
        assertEquals(a + "|srv||s3;", anm.getString("LOG", null));
        assertEquals("[" + CHECKS + ", srv]", messages());

        // Disabling removes every alarm, the three checks included, and the LOG key itself.
        ANotificationManager.SetEnabled(false);
        assertEquals("[]", messages());
        assertNull(anm.getString("LOG", null));
        // Broadcasting straight to NotificationReceiver bypasses AlarmManager, so the receiver
        // itself must skip showing while disabled.
        Intent alarm = new Intent(app, NotificationReceiver.class).putExtra("message", "msg");
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shown().size());

        ANotificationManager.SetEnabled(true);
        // Re-enabling schedules only the three checks; the server alarm is not restored.
        assertEquals("[" + CHECKS + "]", messages());
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown().size());
        // Cancels the notification already shown.
        ANotificationManager.ClearActiveNotifications();
        assertEquals(0, shown().size());
    }
}
