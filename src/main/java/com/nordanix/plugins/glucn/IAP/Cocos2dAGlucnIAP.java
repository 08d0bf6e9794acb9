/*
 * Chooses the in-app billing backend for this build and routes purchases and their results between
 * the game and that backend. Init derives CurrentChannel from the package name, creates the
 * backend in CreateIAP and starts an AGlucnPlayhaven session keyed by the channel. PreDoBuyProduct
 * opens a pre-purchase screen with an Alipay billing index for three channels and bills directly
 * for all others. The onPurchase methods show a toast and call the native callbacks on the GL
 * thread.
 */
package com.nordanix.plugins.glucn.IAP;

import android.content.Intent;

import com.nordanix.plugins.glucn.IAP.Alipay.GlucnIAP_Alipay;
import com.nordanix.plugins.glucn.IAP.Base.GlucnIAPBase;
import com.nordanix.plugins.glucn.IAP.CM.GlucnIAP_CM;
import com.nordanix.plugins.glucn.IAP.CT.GlucnIAP_CT;
import com.nordanix.plugins.glucn.IAP.CU.GlucnIAP_CU;
import com.nordanix.plugins.glucn.Playhaven.AGlucnPlayhaven;
import com.nordanix.plugins.glucn.Playhaven.PHConfig;
import com.nordanix.plugins.glucn.UI.PreDoBuyActivity;
import com.nordanix.plugins.glucn.Utils.Debug;
import com.nordanix.plugins.glucn.Utils.UserSIM;
import com.nordanix.plugins.glucn.Utils.Util;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Cocos2dAGlucnIAP {
	
	public static Cocos2dAGlucnIAP Instance = null;
	
	/**
	 * Stays "None" when no package-name marker matches, in which case CreateIAP uses its final
	 * branch.
	 */
	public static String CurrentChannel = "None";
	public static GlucnIAPBase iap = null;
	public static GlucnIAP_Alipay alipay = null;
	
	/**
	 * Must run before the other methods: PreDoBuyProduct uses Instance, and the billing calls use
	 * iap, both of which are set here.
	 */
	public static void Init() {

		Debug.SetDebug(true);

		if (Instance == null){
			Instance = new Cocos2dAGlucnIAP();
		}
		
		// The channel is set first because CreateIAP and InitPlayhaven both read it.
		Instance.SetCurrentChannel();
		Debug.LogDebug("CurrentChannel = " + CurrentChannel);
		
		
		CreateIAP();
		InitPlayhaven();
	}
	
	public static void InitPlayhaven() {

		String token = PHConfig.GetPHToken(CurrentChannel);
		
		String secret = PHConfig.GetPHSecret(CurrentChannel);
		
		AGlucnPlayhaven.StartSession(token, secret);
	}
	
	public static void CreateIAP() {

		String simType = UserSIM.getSPType();
		Debug.LogDebug("simType = " + simType);
		
		// Operator channels get their own backend. The listed store channels and any other channel
		// choose by SIM type, cm or cu, and fall back to CM. For example, channel MI with a cu SIM
		// gets GlucnIAP_CU, while channel CT with a cu SIM still gets GlucnIAP_CT.
		if (CurrentChannel.equals(Configs.CHANNEL_CMCC)){
			iap = new GlucnIAP_CM();
		}
		else if (CurrentChannel.equals(Configs.CHANNEL_CT)){
			iap = new GlucnIAP_CT();
		}
		else if (CurrentChannel.equals(Configs.CHANNEL_CU)) {
			iap = new GlucnIAP_CU();
		}
		else if ( CurrentChannel.equals(Configs.CHANNEL_360)
				|| CurrentChannel.equals(Configs.CHANNEL_BAIDU) 
				|| CurrentChannel.equals(Configs.CHANNEL_WDJ)
				|| CurrentChannel.equals(Configs.CHANNEL_91) 
				|| CurrentChannel.equals(Configs.CHANNEL_MI) 
				|| CurrentChannel.equals(Configs.CHANNEL_OPPO) 
				|| CurrentChannel.equals(Configs.CHANNEL_KUPAI) 
				|| CurrentChannel.equals(Configs.CHANNEL_LIANXIANG) 
				|| CurrentChannel.equals(Configs.CHANNEL_JINLI) 
				|| CurrentChannel.equals(Configs.CHANNEL_HUAWEI)
				|| CurrentChannel.equals(Configs.CHANNEL_4399) ) {
			if (simType.equals("cm")){
				iap = new GlucnIAP_CM();
			}
			else if (simType.equals("cu")){
				iap = new GlucnIAP_CU();
			}
			else {
				iap = new GlucnIAP_CM();
			}
		}
		else {
			if (simType.equals("cm")){
				iap = new GlucnIAP_CM();
			}
			else if (simType.equals("cu")){
				iap = new GlucnIAP_CU();
			}
			else {
				iap = new GlucnIAP_CM();
			}
		}
		

        // Every branch above assigns iap before this call.
        iap.Init();
		alipay = new GlucnIAP_Alipay();
	}
	
	public static void PreDoBuyProduct(String productID) {
	    // CheckAlipay compares references; in this file CurrentChannel is only assigned Configs
	    // constants, so the identity test matches them.
	    if (Instance.CheckAlipay()) {
	    	// Kept in a static field; the screen itself receives only the product ID and SIM type
	    	// as intent extras.
	    	billingIndex = alipay.GetBillingIndex(productID);
	    	
	    	Intent intent = new Intent();
			intent.setClass(Util.GetGameActivity(), PreDoBuyActivity.class);
			intent.putExtra("productID", productID);
			intent.putExtra("runningSDK", Util.GetSIMType());
			Util.GetGameActivity().startActivity(intent);
	    }
	    else {
	    	BuyProduct(productID);
	    }
	}
	
	public static int billingIndex;
	
	/**
	 * Looks up the backend's billing code for the product and passes both to the backend.
	 */
	public static void BuyProduct(String productID) {
		Debug.LogDebug("BuyProduct productID = " + productID);

        String billingCode = iap.GetBillingCode(productID);
		Debug.LogDebug("BuyProduct billingCode = " + billingCode);

        iap.BuyProduct(productID, billingCode);
	}
	
	public static void SDKExitGame() {
	    Debug.LogDebug("SDKExitGame on the java side");
	    iap.SDKExitGame();
	}
	
	public static void SDKViewMoreGame() {
	    Debug.LogDebug("SDKViewMoreGame on the java side");
	    iap.SDKViewMoreGame();
	}
	
	public static boolean SDKIsSoundEnabled() {
	    Debug.LogDebug("SDKIsSoundEnabled on the java side");
	    return iap.SDKIsSoundEnabled();
	}

	public static String GetCurrentChannel() {
		return CurrentChannel;
	}
	
	/**
	 * True only for channels 91, BAIDU and WDJ, by reference identity.
	 */
	public boolean CheckAlipay() {
	    return (CurrentChannel == Configs.CHANNEL_91)
	        || (CurrentChannel == Configs.CHANNEL_BAIDU)
	        || (CurrentChannel == Configs.CHANNEL_WDJ);
	}

	/**
	 * True for every channel except CM, CU, VIVO and HTC, including "None".
	 */
	public boolean CheckCTBilling() {
	    return (CurrentChannel != Configs.CHANNEL_CMCC)
	        && (CurrentChannel != Configs.CHANNEL_CU)
	        && (CurrentChannel != Configs.CHANNEL_VIVO)
	        && (CurrentChannel != Configs.CHANNEL_HTC);
	}
	
	/**
	 * The first matching substring wins, so order matters: a name containing both cncm and baidu
	 * becomes CM. Any name containing mi is MI before lenovo and the later markers are tried.
	 */
	public void SetCurrentChannel() {
		String packageName = Util.GetPackageName();

		Debug.LogDebug("packageName = " + packageName);

	    if (packageName.contains("cncm")) {
	    	CurrentChannel = Configs.CHANNEL_CMCC;
	    }
	    else if (packageName.contains("cncu")) {
	    	CurrentChannel = Configs.CHANNEL_CU;
	    }
	    else if (packageName.contains("cnct")) {
	    	CurrentChannel = Configs.CHANNEL_CT;
	    }
	    else if (packageName.contains("cn360")) {
	    	CurrentChannel = Configs.CHANNEL_360;
	    }
	    else if (packageName.contains("cn91")) {
	    	CurrentChannel = Configs.CHANNEL_91;
	    }
	    else if (packageName.contains("baidu")) {
	    	CurrentChannel = Configs.CHANNEL_BAIDU;
	    }
	    else if (packageName.contains("wdj")) {
	    	CurrentChannel = Configs.CHANNEL_WDJ;
	    }
	    else if (packageName.contains("mi")) {
	    	CurrentChannel = Configs.CHANNEL_MI;
	    }
	    else if (packageName.contains("lenovo")) {
	    	CurrentChannel = Configs.CHANNEL_LIANXIANG;
	    }
	    else if (packageName.contains("keke")) {
	    	CurrentChannel = Configs.CHANNEL_OPPO;
	    }
	    else if (packageName.contains("kupai")) {
	    	CurrentChannel = Configs.CHANNEL_KUPAI;
	    }
	    else if (packageName.contains("jinli")) {
	    	CurrentChannel = Configs.CHANNEL_JINLI;
	    }
	    else if (packageName.contains("huawei")) {
	    	CurrentChannel = Configs.CHANNEL_HUAWEI;
	    }
	    else if (packageName.contains("vivo")) {
	    	CurrentChannel = Configs.CHANNEL_VIVO;
	    }
	    else if (packageName.contains("htc")) {
	    	CurrentChannel = Configs.CHANNEL_HTC;
	    }
	    else if (packageName.contains("cn4399")) {
	    	CurrentChannel = Configs.CHANNEL_4399;
	    }
	}
	
	
	/**
	 * Implemented in native code; the wrappers below call these on the GL thread.
	 */
	public native void onPurchaseCanceledCallback(String productID);
	public native void onPurchaseFailedCallback(String productID);
	public native void onPurchaseSuccessfulCallback(String productID);
	
	/**
	 * Posts to the GL thread so the toast and the native callback run there, not on whatever
	 * thread reports the result.
	 */
	public void onPurchaseSuccessful(final String productID) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			  
			@Override
			public void run() {
				Util.ShowToastMessage(Util.getResString("glucn_purchase_successful"));
				
				onPurchaseSuccessfulCallback(productID);
			}
		});
	}
	
	/**
	 * Same hop to the GL thread, with the failure text.
	 */
	public void onPurchaseFailed(final String productID) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			  
			@Override
			public void run() {
				Util.ShowToastMessage(Util.getResString("glucn_purchase_failed"));
				
				onPurchaseFailedCallback(productID);
			}
		});
	}
	
	/**
	 * Same hop to the GL thread, with the cancel text.
	 */
	public void onPurchaseCanceled(final String productID) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			  
			@Override
			public void run() {
				Util.ShowToastMessage(Util.getResString("glucn_purchase_canceled"));
				
				onPurchaseCanceledCallback(productID);
			}
		});
	}
}
