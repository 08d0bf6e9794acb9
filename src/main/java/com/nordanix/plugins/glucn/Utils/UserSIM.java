/*
 * Classifies the SIM's carrier from the subscriber id. A country code other than 460 yields "not
 * in china", and three network codes map to short labels.
 */
package com.nordanix.plugins.glucn.Utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class UserSIM {
	public static String getSPType(){
		TelephonyManager mTelephonyMgr = (TelephonyManager)Util.GetGameActivity().getSystemService(Context.TELEPHONY_SERVICE);
        try{
        	Debug.LogDebug("[glucn] deviceID:" + mTelephonyMgr.getDeviceId());
    		
    		// The first three characters are read as the country code and the next two as the
    		// network code. A null or shorter id throws here, and the catch below turns that into
    		// "unkown sim".
    		String strMCC_MNC_MIN = mTelephonyMgr.getSubscriberId();
    	    String mcc = strMCC_MNC_MIN.substring(0, 3);
    	    String mnc = strMCC_MNC_MIN.substring(3,5);
    		if(!mcc.equals("460")){
    			return "not in china";
    		}
    	    if(mnc.equals("00") || mnc.equals("02")){
    	         return "cm";
    	    }
    	    else if(mnc.equals("01")){
    	         return "cu";
    	    }
    	    else if(mnc.equals("03")){
    	         return "ct";
    	    }
    		// Reached only for a 460 id whose network code matches none of the branches above.
    		Debug.LogDebug("[glucn] MCC+MNC:"+mTelephonyMgr.getSimOperator());
        }catch(Exception e){
        	e.printStackTrace();
    		
        }
		return "unkown sim";
	}
}
