/*
 * Stands in for the game's native side in tests. Robolectric shadows replace the native callback
 * methods of the Facebook, login, in-app purchase and gift bridges, and each shadowed call goes
 * through received, which formats it, prints it and appends it to one static queue. Tests then
 * read the calls in arrival order with next, which blocks, so callbacks made on other threads are
 * still caught. The queue outlives each test, so clear must run between tests, as Game.stop does.
 */
package com.lormetro.dinerdashx;

import com.lormetro.pfgamelibsx.PFFacebook;
import com.lormetro.pfgamelibsx.PFFacebookSessionStatusCallback;
import com.nordanix.plugins.glucn.Gift.AGlucnGift;
import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native Cocos2d-x game's side of the bridges: each native method the Java code calls back is
 * received here, printed and queued as "name(arg, ...)".
 */
public class NativeGame {
    /**
     * A thread-safe blocking queue, so a callback added from a worker thread is seen by a test
     * waiting in next on another thread.
     */
    private static final BlockingQueue<String> sCallbacks = new LinkedBlockingQueue<>();

    /**
     * Renders the call as text. Args are joined by ", ", an Object[] goes through Arrays.toString
     * and anything else through String.valueOf, so null prints as "null". For example
     * received("sendInviteCompleted", "ok", new String[]{"1", "2"}) queues
     * "sendInviteCompleted(ok, [1, 2])", and a call with no args gives "logoutCompleted()".
     */
    static void received(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) call.append(", ");
            call.append(args[i] instanceof Object[] ? Arrays.toString((Object[]) args[i]) : String.valueOf(args[i]));
        }
        String text = call.append(')').toString();
        System.out.println("native <- " + text);
        sCallbacks.add(text);
    }

    /** The next callback, waiting up to 5 s for it; null when none came. */
    public static String next() throws InterruptedException {
        // Returns null after the timeout instead of throwing, so the caller's assertion is what
        // reports a missing callback.
        return sCallbacks.poll(5, TimeUnit.SECONDS);
    }

    public static void clear() {
        sCallbacks.clear();
    }

    @Implements(PFFacebook.class)
    public static class FacebookNatives {
        @Implementation protected static void logoutCompleted() { received("logoutCompleted"); }
        @Implementation protected static void userDataOk(String json) { received("userDataOk", json); }
        @Implementation protected static void userDataFail() { received("userDataFail"); }
        @Implementation protected static void friendsDataOk(String json) { received("friendsDataOk", json); }
        @Implementation protected static void friendsDataFail() { received("friendsDataFail"); }
        @Implementation protected static void fqlQueryOk(int queryId, String json) { received("fqlQueryOk", queryId, json); }
        @Implementation protected static void fqlQueryFail() { received("fqlQueryFail"); }
        @Implementation protected static void postStoryCompleted(String result) { received("postStoryCompleted", result); }
        @Implementation protected static void sendInviteCompleted(String status, String[] ids) { received("sendInviteCompleted", status, ids); }

        /**
         * Name of the thread that delivered the last publish-permissions callback, kept so a test
         * can check which thread ran it. It is static, and clear does not reset it.
         */
        static String sPublishThread;

        @Implementation
        protected static void onRequestPublishPermissionsComplete(String[] permissions, boolean success, String error) {
            sPublishThread = Thread.currentThread().getName();
            received("onRequestPublishPermissionsComplete", permissions, success, error);
        }

        @Implementation
        protected static void onOpenGraphPostComplete(String path, String[] pairs, boolean success, String error) {
            received("onOpenGraphPostComplete", path, pairs, success, error);
        }
    }

    @Implements(PFFacebookSessionStatusCallback.class)
    public static class LoginNatives {
        /**
         * Shadows an instance method, so it applies to every callback object created during the
         * test.
         */
        @Implementation protected void loginCompleted(String status) { received("loginCompleted", status); }
    }

    @Implements(Cocos2dAGlucnIAP.class)
    public static class IAPNatives {
        @Implementation protected void onPurchaseCanceledCallback(String id) { received("onPurchaseCanceledCallback", id); }
        @Implementation protected void onPurchaseFailedCallback(String id) { received("onPurchaseFailedCallback", id); }
        @Implementation protected void onPurchaseSuccessfulCallback(String id) { received("onPurchaseSuccessfulCallback", id); }
    }

    @Implements(AGlucnGift.class)
    public static class GiftNatives {
        @Implementation protected void onGiftRequestCallback(String item) { received("onGiftRequestCallback", item); }
    }
}
