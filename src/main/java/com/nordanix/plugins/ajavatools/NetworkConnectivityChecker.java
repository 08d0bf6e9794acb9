package com.nordanix.plugins.ajavatools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Helper class to get network connectivity type
 */
public class NetworkConnectivityChecker {

	/**
	 * Returns active network type id, one of: ConnectivityManager.TYPE_WIFI,
	 * ConnectivityManager.TYPE_MOBILE etc.
	 * 
	 * @return active network id. -1 if no network is active.
	 */
	static int getConnectedNetworkId() {
		// Depends on the Cocos2dx helper context being available when this runs.
		ConnectivityManager cm = (ConnectivityManager) Cocos2dxHelper.getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network means no connection. It is reported as -1 rather than null.
		return activeNetwork == null ? -1 : activeNetwork.getType();
	}
}
