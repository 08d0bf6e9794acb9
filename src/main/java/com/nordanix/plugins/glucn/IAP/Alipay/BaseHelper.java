/*
 * Shows a simple alert with an icon and an OK button.
 */
package com.nordanix.plugins.glucn.IAP.Alipay;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseHelper {

	public static void showDialog(Activity context, String title, String message, int iconId) {
		// The null listener means OK only dismisses the dialog.
		new AlertDialog.Builder(context)
			.setIcon(iconId)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
