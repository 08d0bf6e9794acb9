/*
 * Bridges gift-code redemption to native game code. Init builds a sender that forwards each
 * granted item string to the native callback, then registers it with GoodsHelper; after that,
 * GiftRequest opens the code-entry screen.
 */
package com.nordanix.plugins.glucn.Gift;

import com.nordanix.plugins.glucn.Utils.Debug;
import com.nordanix.plugins.glucn.Utils.Util;

public class AGlucnGift {

	public static AGlucnGift instance = null;
	
	public static void Init(){
		instance = new AGlucnGift();
		
		GameSenderInterface senderInterface = new GameSenderInterface() {
			@Override
			public void sendGoods(String[] strItems) {
				for(int i = 0; i < strItems.length; i++){
					Debug.LogDebug("item is " + strItems[i]);
					instance.onGiftRequestCallback(strItems[i]);
				}
			}
		};
		GoodsHelper.Init(Util.GetGameActivity(), senderInterface);
	}
	
	public static void GiftRequest(){
		
		GoodsHelper.Start();
	}
	
	private native void onGiftRequestCallback(String strItem);
}
