/*
 * Sets up the game's main activity: it keeps the screen on, starts the purchase and gift plugins,
 * and starts the analysis and push managers only on the "360" channel. It also overrides
 * getPackageCodePath so that, when the OBB_ENABLED property is true, the returned path is the main
 * expansion file under external storage rather than the installed package.
 */
package com.lormetro.dinerdashx;

import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;

import com.nordanix.plugins.glucn.Gift.AGlucnGift;
import com.nordanix.plugins.glucn.IAP.Cocos2dAGlucnIAP;
import com.nordanix.plugins.glucn.qihoo.analysis.QihooAnalysisManager;
import com.nordanix.plugins.glucn.qihoo.push.QihooPushManager;
import com.google.android.vending.expansion.downloader.Helpers;
import com.lormetro.pfgamelibsx.PFNativeActivity;

import java.io.File;

public class DinerDashX extends PFNativeActivity
{	
	public static final boolean GLUCN_BUILD = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{   		
		super.onCreate(savedInstanceState);	
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Cocos2dAGlucnIAP.Init();
		AGlucnGift.Init();
		
		if(Cocos2dAGlucnIAP.CurrentChannel.equals("360"))
		{
			QihooAnalysisManager.onCreate(this);
			QihooPushManager.init(this);
		}
		
	}
	
	@Override
	protected String getGCMSenderId() 
	{	
		return "226533368627";
	}

	
	//////////////////////////
	// OBB Support
	//////////////////////////
	private boolean obb_checked = false;
	private boolean obb_enabled = false;
	/**
	 * Static, so all instances share the path and it is built once, on the first call that needs
	 * it.
	 */
	private static String OBB_PATH = null;
	
	private static final String KEY_OBB_ENABLED = "OBB_ENABLED";
	private static final String KEY_OBB_MAIN_FN = "OBB_MAIN_FILENAME";
	
	@Override
	public String getPackageCodePath()
	{
		// The property is read only once per instance. A missing value counts as false, and any
		// text other than "true" (case ignored) also parses as false.
		if(!obb_checked)
		{
			String temp = Helpers.GetProperty(this, KEY_OBB_ENABLED);
			obb_enabled = (temp!=null?Boolean.parseBoolean(temp):false);
			
			obb_checked = true;
		}
		
		if(!obb_enabled)	
			return super.getPackageCodePath();
		
		/////////////////////////////////////////////////////
		
		if(OBB_PATH==null)
		{
			String Pathroot = new File(Environment.getExternalStorageDirectory().toString() + "/Android/obb/" + this.getPackageName()).getAbsolutePath();
		
			// For example, package com.lormetro.dinerdashx and file name main.obb give <external
			// storage>/Android/obb/com.lormetro.dinerdashx/main.obb.
			OBB_PATH = Pathroot + "/" + Helpers.GetProperty(this, KEY_OBB_MAIN_FN);
		}
		
		return OBB_PATH;
	}

}
