// Stand-in for the AdX install-attribution service: records what it is told in sCalls instead of
// reporting it.
package com.nordanix.plugins.astats.adx;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdX {
    /** One line per call: "init <packageName> firstLaunch=<b> debug=<b>", "logEvent <name>". */
    public static final List<String> sCalls = new ArrayList<>();

    public static void init(Context context, boolean firstLaunch, boolean debug) {
        sCalls.add("init " + context.getPackageName() + " firstLaunch=" + firstLaunch + " debug=" + debug);
    }

    public static void logEvent(String name) {
        sCalls.add("logEvent " + name);
    }
}
