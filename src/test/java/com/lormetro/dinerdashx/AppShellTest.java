/*
 * Robolectric tests of the app shell: the splash activity, what DinerDashX sets up on start for
 * the channel, the services, the carrier billing class, how the package code path follows the
 * properties resource, and how PluginManager and its plugins follow the lifecycle. Each test ends
 * by stopping the game so that static state set by Game.start does not leak into the next test.
 */
package com.lormetro.dinerdashx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.nordanix.plugins.PluginManager;
import com.nordanix.plugins.astats.adx.AdX;
import com.nordanix.plugins.astats.tordemex.Tordemex;
import com.nordanix.plugins.glucn.Gift.GoodsHelper;
import com.nordanix.plugins.glucn.IAP.CM.GlucnIAP_CM;
import com.nordanix.plugins.glucn.IAP.CU.GlucnIAP_CU;
import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.LogoActivity;
import com.nordanix.plugins.glucn.Playhaven.AGlucnPlayhaven;
import com.qihoo.psdk.QPushAgent;
import com.qihoo.stat.QHStatDo;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    /**
     * The package name that the stat and push services are initialised with, and that the OBB
     * directory is named after.
     */
    static final String PKG = "com.lormetro.dinerdashx.cn360";

    @After public void tearDown() { Game.stop(); }

    @Test public void splashShowsChannelLogoThenStartsGame() throws Exception {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Taken after setup, so the 2500 ms check below is a lower bound on the splash delay.
        long t0 = System.currentTimeMillis();
        // The logo image is the first child of the first child of the content view.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("logo_qihoo", logo.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().height);
        assertTrue((logo.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, logo.getRequestedOrientation());
        // Nothing starts right away; Start.waitForStartedActivity waits for the delayed start.
        assertNull(shadowOf(logo).getNextStartedActivity());
        Intent next = Start.waitForStartedActivity(logo);
        assertTrue(System.currentTimeMillis() - t0 > 2500);
        assertEquals(DinerDashX.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test public void gameStartSetsUpChannelIapAndServices() {
        // These statics outlive a test, so they are reset before the game starts.
        AGlucnPlayhaven.sessionStarted = false;
        QHStatDo.calls.clear();
        QPushAgent.calls.clear();
        // A subscriber id beginning 46000 picks GlucnIAP_CM, as no SIM at all does in
        // carrierIapFollowsSim.
        DinerDashX game = Game.start("460001234567890");
        assertTrue((game.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(game, Cocos2dxHelper.getContext());
        assertNotNull(PluginManager.getInstance());
        assertEquals("360", Cocos2dAGlucnIAP.CurrentChannel);
        assertTrue(Cocos2dAGlucnIAP.iap instanceof GlucnIAP_CM);
        assertNotNull(Cocos2dAGlucnIAP.alipay);
        assertTrue(AGlucnPlayhaven.sessionStarted);
        assertEquals("dinerdashx-360-token", AGlucnPlayhaven.token);
        assertEquals("dinerdashx-360-secret", AGlucnPlayhaven.secret);
        assertSame(game, GoodsHelper.m_instance.m_activity);
        assertTrue(QHStatDo.calls.contains("init(" + PKG + ")"));
        // Comparing the whole list checks that push init ran exactly once.
        assertEquals("[init(" + PKG + ")]", QPushAgent.calls.toString());
    }

    @Test public void carrierIapFollowsSim() {
        Game.start("460011234567890");
        assertTrue(Cocos2dAGlucnIAP.iap instanceof GlucnIAP_CU);
        Game.stop();
        Game.start(null);
        assertTrue(Cocos2dAGlucnIAP.iap instanceof GlucnIAP_CM);
    }

    /** Test-side only: a game whose raw/properties holds the given text. */
    public static class ObbGame extends DinerDashX {
        /**
         * Text served for every raw resource id; it is set before each activity is built.
         */
        static String props;
        @Override public Resources getResources() {
            Resources r = super.getResources();
            // Reuses the real assets, metrics and configuration so that only openRawResource
            // differs; each call returns a new stream over props.
            return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                @Override public InputStream openRawResource(int id) { return new ByteArrayInputStream(props.getBytes()); }
            };
        }
    }

    @Test public void obbPathFollowsFlag() {
        DinerDashX game = Game.start(null);
        String apk = RuntimeEnvironment.getApplication().getPackageCodePath();
        assertEquals(apk, game.getPackageCodePath());
        // Without OBB_ENABLED=TRUE the file name is ignored and the APK path stays. get() without
        // setup() runs no lifecycle callbacks, so the asserted path does not rely on onCreate.
        ObbGame.props = "OBB_MAIN_FILENAME=main.obb";
        assertEquals(apk, Robolectric.buildActivity(ObbGame.class).get().getPackageCodePath());
        // With the flag set, the path becomes external storage, then Android/obb, the package, and
        // main.obb.
        ObbGame.props = "OBB_ENABLED=TRUE\nOBB_MAIN_FILENAME=main.obb";
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/" + PKG + "/main.obb",
                Robolectric.buildActivity(ObbGame.class).get().getPackageCodePath());
    }

    @Test public void lifecycleReachesPlugins() {
        DinerDashX game = Game.start(null);
        Tordemex t = PluginManager.getInstance().createUpsight();
        PluginManager.getInstance().createAdX();
        // Drops the init call so that only what pause and resume log is checked.
        AdX.sCalls.clear();
        // Pause ends the analytics session and logs nothing to AdX; resume opens a second session
        // and logs Launch once.
        new android.app.Instrumentation().callActivityOnPause(game);
        assertFalse(t.isSessionActive());
        assertTrue(AdX.sCalls.isEmpty());
        new android.app.Instrumentation().callActivityOnResume(game);
        assertTrue(t.isSessionActive());
        assertEquals(2, t.getSessions().size());
        assertEquals("[logEvent Launch]", AdX.sCalls.toString());
    }

    @Test public void pluginManagerInitOnceDestroyClears() {
        Game.start(null);
        Tordemex t = PluginManager.getInstance().createUpsight();
        // init() throws while an instance exists, so it has to follow destroy().
        assertThrows(IllegalStateException.class, PluginManager::init);
        PluginManager.destroy();
        assertTrue(t.isDestroyed());
        assertNull(PluginManager.getInstance());
        // A second destroy() with no instance does not throw, and init() afterwards makes a new
        // instance.
        PluginManager.destroy();
        PluginManager.init();
        assertNotNull(PluginManager.getInstance());
    }
}
