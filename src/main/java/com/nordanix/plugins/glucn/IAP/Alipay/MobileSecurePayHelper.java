/*
 * Checks for the package "com.alipay.android.app". When it is missing, a localized dialog asks the
 * user to install it.
 */
package com.nordanix.plugins.glucn.IAP.Alipay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.nordanix.plugins.glucn.Utils.Util;

/**
 * Checks that Alipay's secure-payment service is installed.
 */
public class MobileSecurePayHelper {

	private Activity mContext;

	public MobileSecurePayHelper(Activity context) {
		mContext = context;
	}

	public boolean detectMobile_sp() {
		try {
			// Presence is tested by looking up package info, and a missing package throws
			// NameNotFoundException.
			mContext.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// Title, text and icon come from resources looked up by name at run time.
			BaseHelper.showDialog(mContext, Util.getResString("glucn_alipay_title"),
					Util.getResString("glucn_alipay_install"),
					Util.getResID(mContext, "infoicon", "drawable"));
			return false;
		}
	}
}
