/*
 * Broadcast receiver that logs an incoming intent's action and its "payload" extra, then shows
 * that payload to the user as a long toast.
 */
package com.nordanix.plugins.glucn.qihoo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class TPayloadReceiver extends BroadcastReceiver {
	private static final String TAG = "ANotificationManager";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Expects the intent to carry extras, since the bundle is read without a null check.
		Bundle bundle = intent.getExtras();
		String payload = bundle.getString("payload");
		Log.d(TAG, "action: " + action);
		Log.d(TAG, "payload: " + payload);

		Toast mToast = Toast.makeText(context, payload, Toast.LENGTH_LONG);
		mToast.show();
	}
}
