// Stand-in for Alipay's secure-payment service (the installed app com.alipay.android.app, bound
// through AIDL in real life): answers not paid (6001, user canceled), 4001 for an unsigned order,
// and 9000 (paid) only after a test calls setNextPaid(true).
package com.alipay.android.app;

import java.util.ArrayList;
import java.util.List;

public class MobileSecurePayService {

	/** Orders received, in order. */
	public static final List<String> orders = new ArrayList<String>();
	private static boolean nextPaid = false;

	/** Test hook: the next pay answers 9000. */
	public static void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	public static synchronized String pay(String orderInfo) {
		orders.add(orderInfo);
		String status;
		String memo;
		if (orderInfo == null || !orderInfo.contains("&sign=\"")) {
			status = "4001";
			memo = "order info error";
		} else if (nextPaid) {
			status = "9000";
			memo = "paid";
		} else {
			status = "6001";
			memo = "user canceled";
		}
		nextPaid = false;
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + orderInfo + "}";
	}
}
