package com.nordanix.plugins.glucn.IAP.CM;

import android.app.Application;

public class CmgameApplication extends Application {

	@Override
	public void onCreate() {
		// load the billing SDK's native library
		System.loadLibrary("megjb");
	}
}
