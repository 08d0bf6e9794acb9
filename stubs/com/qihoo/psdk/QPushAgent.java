// Stand-in for the Qihoo 360 push SDK: records each call it gets, makes a register id at init, and
// delivers a message a run pushes to the app's payload receiver as the push service would.
package com.qihoo.psdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class QPushAgent {

	public static final String ACTION_PAYLOAD = "com.qihoo.psdk.action.PAYLOAD";

	/** "call(args)" for each call, in order; a run or test reads (and may clear) it. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static String registerId;

	public static void init(Context context) {
		registerId = UUID.randomUUID().toString().replace("-", "");
		calls.add("init(" + context.getPackageName() + ")");
	}

	public static void setTags(Context context, Set<String> tags) {
		calls.add("setTags(" + tags + ")");
	}

	public static void setAlias(Context context, String alias) {
		calls.add("setAlias(" + alias + ")");
	}

	public static void setTagsAndAlias(Context context, String alias, Set<String> tags) {
		calls.add("setTagsAndAlias(" + alias + "," + tags + ")");
	}

	public static String getAppId(Context context) {
		return context.getPackageName();
	}

	/** Null before init. */
	public static String getRegisterId(Context context) {
		return registerId;
	}

	/** For a run: pushes a message to this app. */
	public static void push(Context context, String payload) {
		context.sendBroadcast(new Intent(ACTION_PAYLOAD).setPackage(context.getPackageName()).putExtra("payload", payload));
	}
}
