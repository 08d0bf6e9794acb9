/*
 * Sells products through the EgamePay SDK. GetBillingCode maps a product id to its code in
 * Configs, and BuyProduct starts the SDK payment on the UI thread. Success, failure or cancel is
 * reported to Cocos2dAGlucnIAP.Instance. SDKExitGame lets the SDK confirm before the process ends.
 */
package com.nordanix.plugins.glucn.IAP.CT;

import cn.egame.terminal.paysdk.EgamePay;

import com.nordanix.plugins.glucn.IAP.Base.GlucnIAPBase;
import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.IAP.Configs;
import com.nordanix.plugins.glucn.Utils.Debug;

public class GlucnIAP_CT extends GlucnIAPBase {

	@Override
	public void Init() {
		EgamePay.init(gameActivity);
	}

	@Override
	public void BuyProduct(final String productID, final String billingCode) {
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				// A null or empty code is only logged, and no purchase callback fires for this
				// product.
				if (billingCode != null && !billingCode.equals("")) {
					Debug.LogDebug("[GlucnIap_CT][productId]:" + productID + "  billingCode:" + billingCode);
					EgamePay.pay(gameActivity, billingCode, new EgamePay.EgamePayListener() {
						@Override
						public void payResult(String code, int resultCode) {
							Debug.LogDebug("[GlucnIap_CT] payResult resultCode = " + String.valueOf(resultCode));
							// Only PAY_SUCCESS and PAY_FAILED are told apart; any other code is
							// reported as a cancel.
							switch (resultCode) {
							case EgamePay.PAY_SUCCESS:
								Cocos2dAGlucnIAP.Instance.onPurchaseSuccessful(productID);
								break;
							case EgamePay.PAY_FAILED:
								Cocos2dAGlucnIAP.Instance.onPurchaseFailed(productID);
								break;
							default:
								Cocos2dAGlucnIAP.Instance.onPurchaseCanceled(productID);
								break;
							}
						}
					});
				} else {
					Debug.LogError("[GlucnIap_CT].BuyProduct: billingCode is null.");
				}
			}
		});
	}

	@Override
	public String GetBillingCode(String productID) {
		// ProducdIDs and BillingCode_CT are parallel arrays: with ids {"a","b"} and productID "b",
		// i is 1, billingIndex becomes 1 and BillingCode_CT[1] is returned.
		for (int i = 0; i < Configs.ProducdIDs.length; i++) {
			if(productID.equals(Configs.ProducdIDs[i])){
				Cocos2dAGlucnIAP.billingIndex = i;
				return Configs.BillingCode_CT[i];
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
		// The SDK's exit dialog runs on the UI thread. Confirming finishes the activity and
		// System.exit(0) ends the process; cancelling keeps the game running.
		gameActivity.runOnUiThread(new Runnable(){
			public void run(){
				EgamePay.exit(gameActivity,
					new EgamePay.EgameExitListener() {
						public void exit() {
							gameActivity.finish();
							System.exit(0);
						}
						public void cancel() {}
					}
				);
			}
		});
	}

	@Override
	public void SDKViewMoreGame() {
		super.SDKViewMoreGame();
		EgamePay.moreGame(gameActivity);
	}

	@Override
	public boolean SDKIsSoundEnabled() {
		// the China Telecom SDK has no sound setting
		return true;
	}
}
