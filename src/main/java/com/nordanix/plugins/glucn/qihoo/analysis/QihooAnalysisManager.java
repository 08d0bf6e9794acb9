/*
 * Public entry point for analytics that forwards each call unchanged to Analysis, which calls
 * QHStatDo. onCreate is the call that initialises the statistics library, and onDestroy the one
 * that shuts it down.
 */
package com.nordanix.plugins.glucn.qihoo.analysis;

import android.content.Context;

public class QihooAnalysisManager {
	public static void onCreate(Context mContext) {
		Analysis.onCreate(mContext);
    }
	
	public static void onDestroy() {
		Analysis.onDestroy();
    }
	
	public static void startLevel(String level) {
		Analysis.startLevel(level);
    }
	
	public static void finishLevel(String string) {
		Analysis.finishLevel(string);
    }
	
	/**
	 * Empty like Analysis.failedLevel, so failed levels are not recorded anywhere.
	 */
	public static void failedLevel(String string) {
    }
	
    /**
     * 充值统计
     * @param amount  充值人民币数目
     * @param coin    充值虚拟货币数目
     * @param paytype 充值方式
     */
	public static void trackRevenue(int amount, int coin, int paytype) {
		Analysis.trackRevenue(amount, coin, paytype);
    }
	
    /**
     * 购买或消费统计
     */
	public static void buy(String trackName, int amount, int paytype) {
		// Unlike trackRevenue, this records an item-level purchase or spend under trackName rather
		// than a top-up.
		Analysis.buy(trackName, amount, paytype);
    }
}
