/*
 * Keeps the native callbacks handle given at construction and declares native methods that take it
 * to report connection and achievement percentile results.
 */
package com.nordanix.plugins.asocial.amazon;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Cocos2dAGameCircle {

	private final XLogger mLog = XLoggerFactory.getXLogger(getClass());
	private final long mNativeCallbacks;

	private static boolean sDebug;
	private static Cocos2dAGameCircle sInstance;

	public static void init(int featuresToUse) {
	}

	public Cocos2dAGameCircle(boolean debug, long nativeCallbacks) {
		mNativeCallbacks = nativeCallbacks;
		sDebug = debug;
		// Each new instance replaces the static instance and the shared debug flag.
		sInstance = this;
	}

	private native void onConnected(long nativeCallbacks);

	private native void onConnectionFailed(long nativeCallbacks);

	private native void onGetAchivementPercentileComplete(long nativeCallbacks, float percentile);
}
