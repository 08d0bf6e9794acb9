/*
 * Wraps GameInterface billing behind GlucnIAPBase. GetBillingCode maps a product ID to its CM
 * billing code and records its index in Cocos2dAGlucnIAP.billingIndex. BuyProduct starts billing
 * on the UI thread and turns the SDK result code into a success, failure or cancel callback on
 * Cocos2dAGlucnIAP.Instance. Exit and more-games requests go to the SDK, and a confirmed exit
 * finishes the activity and ends the process.
 */
package com.nordanix.plugins.glucn.IAP.CM;

import cn.cmgame.billing.api.GameInterface;

import com.nordanix.plugins.glucn.IAP.Base.GlucnIAPBase;
import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.IAP.Configs;
import com.nordanix.plugins.glucn.Utils.Debug;

public class GlucnIAP_CM extends GlucnIAPBase {

	@Override
	public void Init() {
		GameInterface.initializeApp(gameActivity);
	}

	@Override
	public void BuyProduct(final String productID, final String billingCode) {
		// The billing call is posted to the UI thread, so BuyProduct returns before the purchase
		// starts.
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				// A null or empty code is only logged, and the caller gets no purchase callback.
				if (billingCode != null && !billingCode.equals("")) {
					String indexStr = billingCode;
					boolean isMusic = true;
					boolean isRepeate = true;
					Debug.LogDebug("[GlucnIap_CM][productId]:" + productID + "  billingCode:" + billingCode);
					GameInterface.doBilling(gameActivity, isMusic, isRepeate,
							indexStr, null, new GameInterface.IPayCallback() {
								@Override
								public void onResult(int resultCode,
										String arg1, Object arg2) {
									Debug.LogDebug("[GlucnIap_CM] onResult resultCode = " + String.valueOf(resultCode));
									Debug.LogDebug("[GlucnIap_CM] onResult arg1 = " + arg1);
									// Result 1 maps to success, 2 to failure, and any other code
									// to cancel.
									switch (resultCode) {
									case 1:
										Cocos2dAGlucnIAP.Instance.onPurchaseSuccessful(productID);
										break;
									case 2:
										Cocos2dAGlucnIAP.Instance.onPurchaseFailed(productID);
										break;
									default:
										Cocos2dAGlucnIAP.Instance.onPurchaseCanceled(productID);
										break;
									}
								}
							});
				} else {
					Debug.LogError("[GlucnIap_CM].BuyProduct: billingCode is null.");
				}
			}
		});
	}

	@Override
	public String GetBillingCode(String productID) {
		// The first matching ID wins and also sets billingIndex as a side effect; with no match it
		// returns "" and billingIndex keeps its old value. BillingCode_CM must be at least as long
		// as ProducdIDs.
		for (int i = 0; i < Configs.ProducdIDs.length; i++) {
			if(productID.equals(Configs.ProducdIDs[i])){
				Cocos2dAGlucnIAP.billingIndex = i;
				return Configs.BillingCode_CM[i];
			}
		}
		return "";
	}

	@Override
	public void UnInit() {
	}

	@Override
	public void SDKExitGame() {
		super.SDKExitGame();
		gameActivity.runOnUiThread(new Runnable(){
			public void run(){
				GameInterface.exit(gameActivity,
					new GameInterface.GameExitCallback() {
						public void onConfirmExit() {
							gameActivity.finish();
							// The process is ended right after finish is requested, without
							// waiting for the activity lifecycle to complete.
							System.exit(0);
						}
						public void onCancelExit() {}
					}
				);
			}
		});
	}

	@Override
	public void  SDKViewMoreGame(){
		super.SDKViewMoreGame();
		// This runs on the caller's thread, unlike SDKExitGame, which posts to the UI thread.
		GameInterface.viewMoreGames(gameActivity);
	}

	@Override
	public boolean SDKIsSoundEnabled() {
		// The SDK is queried twice, once for the log line and once for the return value.
		Debug.LogDebug("[GlucnIap_CM] isMusicEnabled = " + GameInterface.isMusicEnabled());
		return GameInterface.isMusicEnabled();
	}
}
