package com.nordanix.plugins.amiscutils;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingUtils {
    // Held here, because java.util.logging keeps loggers only weakly.
    private static final Logger sPluginsLogger = Logger.getLogger("com.nordanix.plugins");

    /**
     * The plugins log at debug level when debug is set, else at info level.
     */
    public static void initLoggers(boolean debug) {
        Level level = debug ? Level.FINE : Level.INFO;
        sPluginsLogger.setLevel(level);
        for (Handler handler : Logger.getLogger("").getHandlers()) {
            if (handler.getLevel().intValue() > level.intValue()) {
                handler.setLevel(level);
            }
        }
    }
}
