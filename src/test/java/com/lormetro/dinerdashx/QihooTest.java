/*
 * Checks that the Qihoo analytics and push wrappers pass each call on to the stub services. The
 * stubs log calls as text in static lists, which are cleared before the game starts. Startup
 * itself adds init entries, so each expected log begins with them.
 */
package com.lormetro.dinerdashx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nordanix.plugins.glucn.qihoo.analysis.QihooAnalysisManager;
import com.nordanix.plugins.glucn.qihoo.push.QihooPushManager;
import com.qihoo.psdk.QPushAgent;
import com.qihoo.stat.QHStatDo;

import java.util.Collections;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QihooTest {
    private static final String PKG = "com.lormetro.dinerdashx.cn360";
    private Activity game;

    @Before
    public void setUp() {
        QHStatDo.calls.clear();
        QPushAgent.calls.clear();
        game = Game.start("460001234567890");
    }

    @After
    public void tearDown() {
        Game.stop();
    }

    @Test
    public void analyticsCallsReachTheStatsService() {
        QihooAnalysisManager.startLevel("3");
        QihooAnalysisManager.finishLevel("3");
        QihooAnalysisManager.trackRevenue(6, 60, 2);
        QihooAnalysisManager.buy("gem", 5, 1);
        QihooAnalysisManager.onDestroy();
        // Startup logs init twice on the stats stub before the test's own calls. Revenue and buy
        // arguments appear comma-joined without spaces.
        assertEquals("[init(" + PKG + "), init(" + PKG + "), startLevel(3), finishLevel(3), pay(6,60,2), buy(gem,5,1), OnExit()]",
                QHStatDo.calls.toString());
    }

    @Test
    public void pushCallsReachThePushServiceAndAPushShowsItsPayload() {
        Set<String> tags = Collections.singleton("vip");
        QihooPushManager.setTags(tags);
        QihooPushManager.setAlias("bob");
        QihooPushManager.setTagsAndAlias(tags, "bob");
        // Push startup logs one init, and setTagsAndAlias records the alias before the tags.
        assertEquals("[init(" + PKG + "), setTags([vip]), setAlias(bob), setTagsAndAlias(bob,[vip])]", QPushAgent.calls.toString());
        assertEquals(PKG, QihooPushManager.getAppId());
        assertNotNull(QihooPushManager.getRegisterId());

        // A push delivered through the stub is expected to show its payload as a toast once the
        // main looper has run.
        QPushAgent.push(game, "payload text");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("payload text", ShadowToast.getTextOfLatestToast());
    }
}
