/*
 * Walks the launch path and prints what it finds rather than asserting it. It reports the splash's
 * logo, window flags and orientation, then the activity the splash starts after its timer. It then
 * reports the game's keep-screen-on flag, payment channel and phone-bill class, plus any toast.
 * The SIM is set before the splash starts, and Game.stop tears down the game and its static state
 * at the end.
 */
package com.lormetro.dinerdashx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the launcher does: LogoActivity, its 3 s timer, then DinerDashX. Prints what
 * the player sees. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        // The player's phone has a China Mobile SIM.
        Game.setSim("460001234567890");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<LogoActivity> splash = Robolectric.buildActivity(LogoActivity.class, launch).setup();
        LogoActivity logo = splash.get();
        // The splash's own layout is the first child of the content frame, and the logo is taken
        // as that layout's first child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(0);
        System.out.println("Splash screen: " + describe(logo, image));

        Intent next = waitForStartedActivity(logo);
        System.out.println("After 3 s the splash starts " + next.getComponent().getClassName()
                + " and finishes: " + logo.isFinishing());

        // The splash's intent is passed on unchanged, so the game starts with whatever extras the
        // splash set.
        DinerDashX game = Game.startFrom(next);
        boolean keepOn = (game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        System.out.println("Game screen: " + game.getClass().getSimpleName() + ", kept on: " + keepOn);
        System.out.println("Channel: " + Cocos2dAGlucnIAP.CurrentChannel
                + ", phone-bill payments: " + Cocos2dAGlucnIAP.iap.getClass().getSimpleName());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Game.stop();
    }

    private static String describe(Activity activity, ImageView image) {
        Drawable drawable = image.getDrawable();
        // The logo's resource name comes from the id the shadow recorded when the drawable was
        // loaded.
        String name = activity.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
        boolean fullscreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        return "logo '" + name + "' filling the screen (" + (image.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT)
                + "), fullscreen " + fullscreen + ", orientation landscape "
                + (activity.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Polls with real sleeps instead of idling the looper, allowing up to 100 × 100 ms = 10 s for
     * the splash's timer to start the next activity. getNextStartedActivity consumes the intent it
     * returns.
     */
    static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(100);
        }
        throw new AssertionError("nothing started");
    }
}
