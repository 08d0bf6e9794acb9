/*
 * Static helpers for the game activity held in PFNativeActivity.sInstance: resource lookups,
 * device and network queries, toasts and a single button dialog. Every call reads that one shared
 * activity. Work that touches the UI goes to the main thread, either through runOnUiThread or
 * through the main-looper handler, and ShowAlert keeps at most one dialog open through a shared
 * static field.
 */
package com.nordanix.plugins.glucn.Utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.lormetro.pfgamelibsx.PFNativeActivity;

import java.util.List;

public class Util {
public static final String LIVE = "0";
	
	public static final String DEBUG = "1";

	public static final String RES_ID = "id";
	public static final String RES_STRING = "string";
	public static final String RES_LAYOUT = "layout";
	public static final String RES_DRAWABLE = "drawable";
	
	/**
	 * MODEL is a static field of Build, so this instance is only used to reach it.
	 */
	private static Build bd = new Build();
	
	/**
	 * Built when the class loads, so PFNativeActivity.sInstance must already be set the first time
	 * Util is touched.
	 */
	public static Handler handler = new Handler(GetGameActivity().getMainLooper());

	public static android.app.Activity GetGameActivity() {
		return PFNativeActivity.sInstance;
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists in the app's package.
	 */
	public static int getResID(Context context, String res, String resType) {
		return context.getResources()
				.getIdentifier(res, resType, context.getPackageName());
	}	
	
	/**
	 * Looks the string up by resource name. An unknown name gives id 0, which getString rejects by
	 * throwing.
	 */
	public static String getResString(String id) {
		return Util.GetGameActivity().getResources()
				.getString(getResID(Util.GetGameActivity(), id, RES_STRING));
	}
	
	public static String GetDeviceName() {
		// Spaces become underscores, e.g. a model "Nexus 5" becomes "Nexus_5".
		return bd.MODEL.replace(' ', '_');
	}
	
	public static String GetSIMType(){
		return UserSIM.getSPType();
	}

	/**
	 * Shows the given text as is on the UI thread, while ShowToast below takes a string resource
	 * name and posts through the main-looper handler.
	 */
	public static void ShowToastMessage(final String messsage){
		Util.GetGameActivity().runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Util.GetGameActivity(), messsage,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void ShowToast(final String messageID) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(Util.GetGameActivity(), getResString(messageID),
						Toast.LENGTH_SHORT).show();
			}
		}); 
	}
	
	public static String GetPackageName() {
		return Util.GetGameActivity().getPackageName();
	}

	/**
	 * Falls back to "0" when the package info cannot be found.
	 */
	public static String GetVersionName() {
		String version = "0";
		try {
			version = Util.GetGameActivity().getPackageManager()
					.getPackageInfo(GetPackageName(), 0).versionName;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
		}	
		return version;
	}

	public static String GetDeviceId() {
		TelephonyManager tm = (TelephonyManager) Util.GetGameActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// A null id becomes an empty string, so callers never get null.
		return (deviceId == null) ? "" : deviceId;
	}
	
	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) Util.GetGameActivity()
				.getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo().getMacAddress();
		return (mac == null) ? "" : mac;
	}
	
	/**
	 * The open dialog, if any. It is written and cleared only on the UI thread: set after show,
	 * and cleared by a button click or a cancel.
	 */
	private static AlertDialog singleAlert;

	public static void ShowAlert(final String gameObject,
			final String callbackName, final String title, final String message,
			final String buttonPositive, final String buttonNegative,
			final String buttonNeutral) {
		Debug.LogDebug("ShowAlert( " + gameObject + ", " + callbackName + ", "
				+ title + ", " + message + ", " + buttonPositive + ", "
				+ buttonNegative + ", " + buttonNeutral + " )");
		// This check runs on the caller's thread, so several calls can each queue a runnable
		// before any dialog is up. The check inside run drops all but the first.
		if (singleAlert == null) // only one new Alert can insert.
			Util.GetGameActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (singleAlert != null) // an alert posted just before this one is up
						return;
					// One listener serves all three buttons, and its which argument tells them
					// apart; cancel is logged as -2.
					DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Debug.LogDebug("UnitySendMessage " + callbackName
									+ "( " + which + " )");
							dialog.dismiss();
							singleAlert = null;
						}
					};

					DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							Debug.LogDebug("UnitySendMessage " + callbackName
									+ "( -2 )");

							singleAlert = null;
						}
					};

					AlertDialog.Builder adb = new AlertDialog.Builder(Util
							.GetGameActivity());
					AlertDialog dialog = adb.create();
	
					dialog.setTitle(title);
					dialog.setMessage(message);
					dialog.setOnCancelListener(cancellistener);
					// A null or empty label leaves that button off the dialog.
					if (buttonPositive != null && !buttonPositive.equals("")) {
						dialog.setButton(DialogInterface.BUTTON_POSITIVE,
								buttonPositive, clicklistener);
					}
					if (buttonNegative != null && !buttonNegative.equals("")) {
						dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								buttonNegative, clicklistener);
					}
					if (buttonNeutral != null && !buttonNeutral.equals("")) {
						dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
								buttonNeutral, clicklistener);
					}
					dialog.setCancelable(false); // prevent the dialog from being
													// dismissed when user presses
													// the back button
					dialog.show();
					singleAlert = dialog;
				}
			});
	}

	public static boolean GetWifiStatus() {
		ConnectivityManager connectivityManager = (ConnectivityManager) Util
				.GetGameActivity().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		 // Reports only the Wi-Fi interface, regardless of which network is active.
		 return wifiNetworkInfo.isConnected();
	}
	
	public static String GetNetworkStatus() {
		ConnectivityManager connectivityManager = (ConnectivityManager) Util
				.GetGameActivity().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Returns the active network's type name, such as "WIFI" or "MOBILE", or an empty string
		// when no network is active.
		return (wifiNetworkInfo != null) ? wifiNetworkInfo.getTypeName() : "";
	}

	public static void OpenSetting() {
		Util.GetGameActivity().startActivity(
				new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
	
	/**
	 * True only if some running process is named after this package and has foreground importance.
	 * A null process list gives false.
	 */
	public static boolean isAppOnForeground() {
		boolean isOnForeground = false;
		ActivityManager activityManager = (ActivityManager) GetGameActivity()
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = GetGameActivity().getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}
		}
		return isOnForeground;
	}
}
