/*
 * Sells products through the dcLoader Utils SDK. GetBillingCode maps a product id to its code in
 * Configs, and BuyProduct starts the SDK payment on the UI thread. The outcome is reported to
 * Cocos2dAGlucnIAP.Instance. SDKExitGame hands exit confirmation to the SDK.
 */
package com.nordanix.plugins.glucn.IAP.CU;

import com.unicom.dcLoader.Utils;

import com.nordanix.plugins.glucn.IAP.Base.GlucnIAPBase;
import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.IAP.Configs;
import com.nordanix.plugins.glucn.Utils.Debug;

public class GlucnIAP_CU extends GlucnIAPBase {

	@Override
	public void Init() {
		Utils.init(gameActivity);
	}

	@Override
	public void BuyProduct(final String productID, final String billingCode) {
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				// A null or empty code is only logged, and no success, failure or cancel is
				// reported.
				if (billingCode != null && !billingCode.equals("")) {
					Debug.LogDebug("[GlucnIap_CU][productId]:" + productID + "  billingCode:" + billingCode);
					Utils.pay(gameActivity, billingCode, new Utils.UnipayPayResultListener() {
						@Override
						public void PayResult(String paycode, int flag, String desc) {
							Debug.LogDebug("[GlucnIap_CU] PayResult flag = " + String.valueOf(flag));
							Debug.LogDebug("[GlucnIap_CU] PayResult desc = " + desc);
							// Only SUCCESS and FAILED are told apart; every other flag counts as a
							// cancel.
							switch (flag) {
							case Utils.SUCCESS:
								Cocos2dAGlucnIAP.Instance.onPurchaseSuccessful(productID);
								break;
							case Utils.FAILED:
								Cocos2dAGlucnIAP.Instance.onPurchaseFailed(productID);
								break;
							default:
								Cocos2dAGlucnIAP.Instance.onPurchaseCanceled(productID);
								break;
							}
						}
					});
				} else {
					Debug.LogError("[GlucnIap_CU].BuyProduct: billingCode is null.");
				}
			}
		});
	}

	@Override
	public String GetBillingCode(String productID) {
		// Same parallel-array lookup with BillingCode_CU: for productID at index 2, billingIndex
		// becomes 2 and BillingCode_CU[2] is returned.
		for (int i = 0; i < Configs.ProducdIDs.length; i++) {
			if(productID.equals(Configs.ProducdIDs[i])){
				Cocos2dAGlucnIAP.billingIndex = i;
				return Configs.BillingCode_CU[i];
			}
		}
		// Unknown ids give an empty code and leave billingIndex unchanged.
		return "";
	}

	@Override
	public void UnInit() {
	}

	@Override
	public void SDKExitGame() {
		super.SDKExitGame();
		// Confirming exit finishes the activity and ends the process; cancelling does nothing.
		gameActivity.runOnUiThread(new Runnable(){
			public void run(){
				Utils.exit(gameActivity,
					new Utils.UnipayExitListener() {
						public void onConfirmExit() {
							gameActivity.finish();
							System.exit(0);
						}
						public void onCancelExit() {}
					}
				);
			}
		});
	}

	@Override
	public boolean SDKIsSoundEnabled() {
		// the China Unicom SDK has no sound setting
		return true;
	}
}
