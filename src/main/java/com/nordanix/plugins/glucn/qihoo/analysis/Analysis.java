/*
 * Thin static layer over the QHStatDo statistics calls. Create and destroy map to init and OnExit,
 * level and payment events pass straight through, and failedLevel records nothing.
 */
package com.nordanix.plugins.glucn.qihoo.analysis;

import android.content.Context;

import com.qihoo.stat.QHStatDo;

public class Analysis {
	public static void onCreate(Context mContext) {
		QHStatDo.init(mContext);
		QHStatDo.init(mContext);
    }
	
	public static void onDestroy() {
		QHStatDo.OnExit();
    }
	
	public static void startLevel(String level) {
		QHStatDo.startLevel(level);
    }
	
	public static void finishLevel(String string) {
		QHStatDo.finishLevel(string);
    }
	
	public static void failedLevel(String string) {
    }
	
	/**
	 * Arguments reach QHStatDo.pay in the same order: currency amount, virtual coin count, payment
	 * type.
	 */
	public static void trackRevenue(int amount, int coin, int paytype) {
		QHStatDo.pay(amount, coin, paytype);
    }
	
	public static void buy(String trackName, int amount, int paytype) {
		QHStatDo.buy(trackName, amount, paytype);
    }
}
