/*
 * Runs an Alipay purchase for a product. BuyProduct checks through MobileSecurePayHelper that the
 * secure pay component is present, then starts a worker thread that gets signed order info from a
 * billing server over HTTP (getPayInfo) and passes it to MobileSecurePayer.pay together with
 * mHandler and message code 1. mHandler reads the resultStatus value from the result string and
 * reports success or cancel for m_strProduct to Cocos2dAGlucnIAP.Instance. m_strProduct and
 * singlePay are shared by BuyProduct, the worker thread and the handler. The constructor registers
 * a package-added receiver that UnInit unregisters.
 */
package com.nordanix.plugins.glucn.IAP.Alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.IAP.Configs;
import com.nordanix.plugins.glucn.Utils.Debug;
import com.nordanix.plugins.glucn.Utils.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GlucnIAP_Alipay {

	/**
	 * The game activity, taken once in the constructor and used to register the receiver, start
	 * the payment and show dialogs and toasts.
	 */
	private Activity mActivity = null;
	private ProgressDialog mProgress = null;

	/**
	 * Decides the runningSDK value sent to the server: true sends "ALIPAY" and false sends "CMCC".
	 */
	public boolean singlePay;
	
	/**
	 * Non-null while a purchase worker is running; BuyProduct starts no new worker until it is
	 * cleared.
	 */
	private Thread m_threadConnect = null;
	public GlucnIAP_Alipay(){
		mActivity= Util.GetGameActivity();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// With the "package" scheme, the intent data string takes the form "package:<name>", which
		// is why the receiver compares against that prefix.
		filter.addDataScheme("package");
		mActivity.registerReceiver(mPackageInstallationListener, filter);
		
		
	}
	
	private BroadcastReceiver mPackageInstallationListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getDataString();
            if (!TextUtils.equals(packageName, "package:" +
                    "com.alipay.android.app")) {
                return;
            }
        }
    };
    
    
    private String getSignType() {
	    	return "sign_type=\"RSA\"";
    }
    /**
	 * Fetches the order info and its signature from the billing server
	 * and joins them into the pay info string.
	 */
	private String getPayInfo(String productID,String channel,String runningSDK,String debug) {
		String info ="";
		URL newUrl;
		try {
			String url = String.format("http://billing.example:8098/AppBackTest/servlet/RSATrade?productID=%s&channel=%s&runningSDK=%s&version=%s&debug=%s",
					productID,
					channel,
					runningSDK,
					Util.GetVersionName(),
					debug);
			newUrl = new URL(url);
			Debug.LogDebug(newUrl.toString());
			HttpURLConnection m_urlConnection=(HttpURLConnection) newUrl.openConnection();
				m_urlConnection.setConnectTimeout(60000);
				m_urlConnection.setDoOutput(true);
				m_urlConnection.setDoInput(true);
				m_urlConnection.setUseCaches(false);
				m_urlConnection.connect();
				InputStreamReader in=new InputStreamReader(m_urlConnection.getInputStream());
				BufferedReader buffer=new BufferedReader(in);
				String strOrderInfo="";
				// The response is read line by line: the first line is the order info and the
				// second is its signature; a missing line reads as null.
				strOrderInfo=buffer.readLine();
				Debug.LogDebug ("\u5bf0\ufffd\u7edb\u60e7\ufffd\ufffd\ufffd\ufffd\ufffd\u701b\ufffd\u7ed7\ufffd\u6d93\ufffd   orderInfo="+strOrderInfo);
				String strsign="";
				strsign=buffer.readLine();
				Debug.LogDebug ("\u7035\u572d\ufffd\u60e7\ufffd\ufffd\u6769\ufffd\u741b\ufffd\u7f02\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd rsa_private = "+strsign);	

				// Example: order info A and signature S give A&sign="S"&sign_type="RSA".
				info=strOrderInfo+"&sign=\""+strsign+"\"&"+getSignType();	
		} catch (Exception e) {
			// On any failure the stack trace is printed and the initially empty info is returned.
			e.printStackTrace();
		}
		return info;
		
		
		
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * handleMessage runs on that thread and not on the worker.
	 */
	private Handler mHandler= new Handler() 
	{
		public void handleMessage(Message msg) 
		{		
			try 
			{	
				String result = (String)msg.obj;			
				Debug.LogDebug("result ="+result);
				
				switch (msg.what) 
				{
					// Code 1 is the message code that BuyProduct passes to msp.pay.
					case 1:
						closeProgress();
						try 
						{
							// Example: "resultStatus={9000};memo={...}" gives a start index 14
							// characters past the "resultStatus=" marker and an end at "};memo=",
							// so the substring is "9000"; a missing marker makes substring throw.
							String tradeStatus="resultStatus={";
							int imemoStart= result.indexOf("resultStatus=");
							imemoStart+=tradeStatus.length();
							int imemoEnd=result.indexOf("};memo=");
							tradeStatus=result.substring(imemoStart, imemoEnd);
							// Only status 9000 counts as success, and every other status is
							// reported as canceled rather than failed.
							if(tradeStatus.equals ("9000"))
							{
								Cocos2dAGlucnIAP.Instance.onPurchaseSuccessful(m_strProduct);
							}
							else
							{
								Cocos2dAGlucnIAP.Instance.onPurchaseCanceled(m_strProduct);
							}
							
						} 
						catch (Exception e)
						{	
							e.printStackTrace();
							
							// If the result cannot be parsed, the raw result string is shown to
							// the user in a dialog.
							BaseHelper.showDialog(mActivity, "\ufffd\ufffd\ufffd\u7ec0\ufffd", result, 
								   Util.getResID(mActivity, "infoicon", "drawable")
							);
						}
					default:
						break;
				}
				super.handleMessage(msg);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	};
	/**
	 * Set by BuyProduct and read later by the worker thread and by mHandler when the result
	 * arrives.
	 */
	public String m_strProduct;
    public void BuyProduct(String strId,boolean singlePay)
    {
    	
    	m_strProduct=strId;
    	this.singlePay=singlePay;
    	MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mActivity);
    	boolean isMobile_spExist = mspHelper.detectMobile_sp();
    	// If the secure pay component is not detected, nothing happens and no purchase callback is
    	// sent.
    	if(isMobile_spExist)
    	{
	        // Calls made while a worker is still running are dropped without any callback.
	        if (m_threadConnect == null) {
	            m_threadConnect = new Thread() {
	                @Override
	                public void run() {
	                    try {
	                    	
	                    	// start pay for this order.
	                    	String buildType="0";
	                    	String info;
	                    	if(singlePay){
	                    		info= getPayInfo(m_strProduct, Cocos2dAGlucnIAP.CurrentChannel,"ALIPAY",buildType);
	                    	}
	                    	else{
	                    		info= getPayInfo(m_strProduct, Cocos2dAGlucnIAP.CurrentChannel,"CMCC",buildType);
	                    	}
	                    	Debug.LogDebug("\u7f01\ufffd\u7441\ufffd\u6fc2\u85c9\ufffd\ufffd\ufffd\ufffd\u626e\ufffd\u3126\ufffd\u30e8\ufffd\ufffd\ufffd\ufffd\ufffdpay\ufffd\ufffd\u89c4\ufffd\ufffd info:"+info);
	                    	MobileSecurePayer msp = new MobileSecurePayer();
	                    	msp.pay(info, mHandler, 1, mActivity);
	                    } catch (Exception e) {
	                    	Toast.makeText(mActivity,Util.getResID(mActivity, "remote_call_failed", "string"), Toast.LENGTH_SHORT).show();
	                    }

	                    // Cleared at the end of the worker so the next BuyProduct call can start a
	                    // new one.
	                    m_threadConnect = null;
	                    super.run();
	                }
	            };
	            m_threadConnect.start();
	        }
    	}
    }
    
    /**
     * Scans Configs.ProducdIDs without breaking, so with duplicate IDs the last match wins;
     * returns -1 for no match.
     */
    public int GetBillingIndex(String productID)
    {
    	int index=-1;
    	for (int i = 0; i < Configs.ProducdIDs.length; i++)
    	{
    		if(productID.equals(Configs.ProducdIDs[i]))
    		{
    			index = i;
    		}
    	}
    	return index;
    }
    /**
     * Once mProgress is cleared, further calls do nothing.
     */
    void closeProgress(){
		try {
			if (mProgress!=null){
				mProgress.dismiss();
				mProgress=null;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	static class AlixOnCancelListener implements DialogInterface.OnCancelListener{
    	Activity mcontext;
    	AlixOnCancelListener(Activity context){
    		mcontext=context;
    	}
    	
		public void onCancel(DialogInterface dialog) {
			// A cancelled dialog is turned into a back-key press on the activity, with a null
			// event.
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
    }
    
    /**
     * Undoes the constructor's registration; unregistering a receiver that is not registered makes
     * Android throw IllegalArgumentException.
     */
    public void UnInit(){
    	 mActivity.unregisterReceiver(mPackageInstallationListener);
    }
}
