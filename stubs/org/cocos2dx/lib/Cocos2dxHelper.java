// Stand-in for the Cocos2d-x engine's Java helper: it keeps the game activity and runs the
// engine's "GL thread" as one thread of its own, in order. The renderer itself is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {
    private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getContext() {
        return sActivity;
    }

    public static void runOnGLThread(Runnable runnable) {
        sGLThread.execute(runnable);
    }
}
