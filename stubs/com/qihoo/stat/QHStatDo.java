// Stand-in for the Qihoo 360 statistics SDK: records each call it gets.
package com.qihoo.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QHStatDo {

	/** "call(args)" for each call, in order; a run or test reads (and may clear) it. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void init(Context context) {
		calls.add("init(" + context.getPackageName() + ")");
	}

	public static void OnExit() {
		calls.add("OnExit()");
	}

	public static void startLevel(String level) {
		calls.add("startLevel(" + level + ")");
	}

	public static void finishLevel(String level) {
		calls.add("finishLevel(" + level + ")");
	}

	public static void pay(int amount, int coin, int paytype) {
		calls.add("pay(" + amount + "," + coin + "," + paytype + ")");
	}

	public static void buy(String trackName, int amount, int paytype) {
		calls.add("buy(" + trackName + "," + amount + "," + paytype + ")");
	}
}
