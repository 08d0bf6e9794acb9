package com.nordanix.plugins.glucn.IAP.Alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.MobileSecurePayService;

/**
 * Hands an order to Alipay's secure-payment service and posts its result string as message what.
 */
public class MobileSecurePayer {

	public void pay(final String orderInfo, final Handler callback, final int what, Activity activity) {
		new Thread() {
			@Override
			public void run() {
				String result = MobileSecurePayService.pay(orderInfo);
				Message msg = callback.obtainMessage(what, result);
				callback.sendMessage(msg);
			}
		}.start();
	}
}
