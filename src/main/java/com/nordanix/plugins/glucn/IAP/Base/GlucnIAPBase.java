/*
 * Contract for each billing SDK wrapper: Init and UnInit lifecycle, purchases keyed by a product
 * ID and the billing code from GetBillingCode, and a sound query; the exit and more-games hooks do
 * nothing unless overridden.
 */
package com.nordanix.plugins.glucn.IAP.Base;

import android.app.Activity;

import com.nordanix.plugins.glucn.Utils.Util;

public abstract class GlucnIAPBase {
	protected Activity gameActivity = Util.GetGameActivity();
	
	public abstract void Init();
	
	public abstract void UnInit();
	
	public abstract void BuyProduct(String productID, String billingCode);
	
	public abstract String GetBillingCode(String productID);
	
	public abstract boolean SDKIsSoundEnabled();
	
	public void SDKExitGame() {};

	public void SDKViewMoreGame() {};
}
