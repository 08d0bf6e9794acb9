/*
 * Shows a dialog where the player types a numeric gift code, checks it against the activation
 * server on a background thread, and grants the returned items. The OK button starts a worker that
 * calls checkCode, stores the status in m_resCheckCode and posts SUCCESS to a main-looper handler.
 * The handler runs ParseCode and closes the dialog only when that status is CONNECT_OK. Errors go
 * through ShowError, which posts message 2 so the toast appears on the main thread. The reply text
 * is passed on through Config.m_strServerText, and items reach the game through
 * Config.m_goodsSender.
 */
package com.nordanix.plugins.glucn.Gift;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nordanix.plugins.glucn.Utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class GiftSystemActivity extends Activity {

	/**
	 * The worker posts this what value after every check, whatever the result.
	 */
	public final int SUCCESS = 0;
	public final int FAILD = 1;

	HttpURLConnection m_urlConnection = null;
	URL url = null;
	/**
	 * Non-null while a check is running; sendActiveCode ignores taps until the worker clears it.
	 */
	Thread m_threadConnect = null;
	
	private AlertDialog alert;
	private EditText m_ctlEdit;

	/**
	 * Bound to the main looper, so the dialog, activity and toast calls made here run on the UI
	 * thread even though the messages come from the worker.
	 */
	Handler m_mainHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == SUCCESS) {
				// On a failed check the dialog stays open so the player can retry; checkCode has
				// already queued any error toast.
				if (m_resCheckCode == Config.CONNECT_OK ) {
					ParseCode();
					alert.dismiss();
					GiftSystemActivity.this.finish();
				}
				
			} else if (msg.what == 2) {
				// error text posted by ShowError
				ShowError_imp((String) (msg.obj));
				
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Written by the worker before it posts SUCCESS and read by the handler; holds a Config status
	 * code.
	 */
	private int m_resCheckCode;

	public GiftSystemActivity(){
		m_resCheckCode = 0;
	}

	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		//create dialog
		alert = new AlertDialog.Builder(this).create();
		alert.setView(getLayoutInflater().inflate(Util.getResID(this, "glucn_ui_gift", "layout"), null));
		alert.show();
		
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		Window window = alert.getWindow();
		//设置对齐方式
		window.setGravity(Gravity.CENTER); 
		//设置宽高
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// Replaces the dialog content with this layout; the edit box and buttons below are looked
		// up in this content.
		window.setContentView(Util.getResID(this, "glucn_ui_gift", "layout"));
		
		m_ctlEdit = (EditText)window.findViewById(Util.getResID(this, "glucn_ui_gift_edit", "id"));
		// Brings up a numeric keyboard, so codes are entered as digits.
		m_ctlEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// The edit box gets half the screen width and each button a quarter: on a 720-pixel-wide
		// screen, that is 360 and 180 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth / 2, LayoutParams.WRAP_CONTENT);
		m_ctlEdit.setLayoutParams(lp);
		
		Button btnOk = (Button) window.findViewById(Util.getResID(this, "glucn_ui_gift_ok", "id"));
		Button btnCancel = (Button) window.findViewById(Util.getResID(this, "glucn_ui_gift_cancel", "id"));
		
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(screenWidth / 4, LayoutParams.WRAP_CONTENT);
		btnOk.setLayoutParams(lp1);
		btnCancel.setLayoutParams(lp1);
		
	    btnOk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sendActiveCode();
			}
	    });
	    
	    btnCancel.setOnClickListener(new OnClickListener(){
	    	
			@Override
			public void onClick(View v) {
				alert.dismiss();
				GiftSystemActivity.this.finish();
			}
	    });
	}
	
	/**
	 * Runs on the worker thread. Builds the request URL from the code and device id, fetches it
	 * through an HTTP proxy, and stores the first reply line in Config.m_strServerText. Returns
	 * CONNECT_OK or a negative Config code; most failures also queue a toast through ShowError.
	 */
	private int checkCode(String strCode) {
		// Cleared first so that a failed check leaves no text from an earlier attempt for
		// ParseCode.
		Config.m_strServerText = "";

		// Empty input returns CONNECT_Error_NullCode before any network work.
		if (strCode.equals("") || strCode == null) {
			ShowError(Config.CONNECT_Error_NullCode);
			return Config.CONNECT_Error_NullCode;
		}

		try {
			// For the code 123456, the URL is the prefix, then 123456, then &id= and the device
			// id.
			url = new URL(Config.m_strURL + strCode + Config.m_strParam + Util.GetDeviceId());
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			ShowError(Config.CONNECT_Error_MalformedURLException);
			return Config.CONNECT_Error_MalformedURLException;
		}

		if (url == null) {
			return Config.CONNECT_Error_UrlObject;
		}
		
		// The proxy serves this connection only, not the whole process.
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("glucn.gift.proxyHost", "203.0.113.9"),
				Integer.parseInt(System.getProperty("glucn.gift.proxyPort", "3128"))));

		// The proxy host and port above come from the system properties glucn.gift.proxyHost and
		// glucn.gift.proxyPort, with defaults when they are unset; a port that is not a number
		// makes parseInt throw NumberFormatException.
		try {
			m_urlConnection = (HttpURLConnection) url.openConnection(proxy);
		} catch (IOException e) {
			e.printStackTrace();
			ShowError(Config.CONNECT_Error_ConnectionObject);
			return Config.CONNECT_Error_ConnectionObject;
		}

		// connection Timeout:1min
		m_urlConnection.setConnectTimeout(60000);
		m_urlConnection.setDoOutput(true);
		m_urlConnection.setDoInput(true);
		m_urlConnection.setUseCaches(false);

		try {
			m_urlConnection.connect();

			// Any status other than 200 is reported with the timeout text and code.
			if (m_urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				m_urlConnection.disconnect();
				ShowError(Config.CONNECT_Error_ConnectTimeout);
				return Config.CONNECT_Error_ConnectTimeout;
			}
		} catch (IOException e1) {
			// Shows the timeout text but returns CONNECT_Error_ConnectException.
			e1.printStackTrace();
			m_urlConnection.disconnect();
			ShowError(Config.CONNECT_Error_ConnectTimeout);
			return Config.CONNECT_Error_ConnectException;
		}

		try {
			InputStreamReader in = new InputStreamReader(m_urlConnection.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			// Only the first line of the body is kept; anything after it is ignored.
			String inputLine = buffer.readLine();

			if (inputLine != null) {
				Config.m_strServerText += inputLine;
			}
			
			// An empty reply queues the data-error toast, yet the method still returns CONNECT_OK,
			// so the handler calls ParseCode, which returns false on empty text.
			if(Config.m_strServerText.equals("")) {
				ShowError(Config.CONNECT_Error_NullText);
			}

			in.close();
		} catch (IOException e) {
			// Read failures return without queuing a toast.
			e.printStackTrace();
			m_urlConnection.disconnect();
			return Config.CONNECT_Error_ConnectReadbuffer;
		}

		m_urlConnection.disconnect();
		
		return Config.CONNECT_OK;
	}
	
	/**
	 * Runs only one background check at a time; a tap while m_threadConnect is set does nothing.
	 */
	private void sendActiveCode() {
		if(m_threadConnect == null) {
			m_threadConnect = new Thread() {
				@Override
				public void run() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					
					// The edit box text is read here on the worker thread, not on the UI thread.
					String strCode = m_ctlEdit.getText().toString();
					m_resCheckCode = checkCode(strCode);
					
					// Posted after every check, failed or not; the handler decides from
					// m_resCheckCode.
					Message msg = m_mainHandler.obtainMessage(SUCCESS);
					msg.sendToTarget();
					
					// Cleared so that the next OK tap can start a new check.
					m_threadConnect = null;
					
					super.run();
				}
			};
			
			m_threadConnect.start();
		}
	}
	
	/**
	 * Reads the reply as '|'-separated fields: field 0 is a status keyword and field 2 a
	 * comma-separated item list. For example, OK|x|a,b toasts the success tip, sends [a, b] to the
	 * registered sender and returns true. ACTIVATY or NULL toasts its tip plus the failure text
	 * and returns false. An unrecognized keyword shows no tip and still goes on to the item list.
	 */
	public boolean ParseCode() {
	    String[] keyWords = {"OK", "ACTIVATY", "NULL"};
	    String[] tipWords = {Util.getResString("code_successful"), 
	    		             Util.getResString("code_used"),
	    		             Util.getResString("code_invalid")};
	    // For each keyword, true means go on to grant items and false means stop with the failure
	    // text.
	    boolean[] rotine = {true, false, false};
	    
	    String[] retWords = {Util.getResString("exchange_successful"), Util.getResString("exchange_failed")};
	    
	    if(    Config.m_strServerText == null 
	        || Config.m_strServerText.equals(""))
	    {
	    	return false;
	    }
	    
	    // split drops trailing empty strings, so a reply made only of '|' characters gives an
	    // empty array, which the check below rejects.
	    String[] strList = Config.m_strServerText.split("\\|");
	    if(strList.length < 1) {
	    	return false;
	    }
	    
	    for(int i = 0; i < keyWords.length; i++ ) {
	        if(keyWords[i].equals(strList[0])){
	        	Toast.makeText(GoodsHelper.m_instance.m_activity, tipWords[i], Toast.LENGTH_SHORT).show();
	        	if(rotine[i] == true) {
	        		break;
	        	} else {
	        		Toast.makeText(GoodsHelper.m_instance.m_activity, retWords[1], Toast.LENGTH_SHORT).show();
	        		return false;
	        	}
	        }
	    }

	    // Fewer than three fields means no item list: OK|x gives an empty list and the failure
	    // toast.
	    String[] strListItem = strList.length < 3 ? new String[0] : strList[2].split(",");
	    
	    if(strListItem.length <= 0) {
	    	Toast.makeText(GoodsHelper.m_instance.m_activity, retWords[1], Toast.LENGTH_SHORT).show();
	    } else {
	    	
	    	// With no sender registered, no items are delivered and the method returns false
	    	// without a toast.
	    	if(Config.m_goodsSender != null){
	    		Config.m_goodsSender.sendGoods(strListItem);
	    		return true;
	    	}
	    }
	    
	    return false;
	}
	
	/**
	 * Maps a Config status to a localized string and posts it as message 2, so it can be called
	 * from the worker thread. Codes with no case here, such as CONNECT_Error_ConnectionObject, get
	 * the unknown-error text.
	 */
	public void ShowError(int nErrorCode) {
		String strRetCode = "";
		
		switch (nErrorCode) {
		case Config.CONNECT_OK:
			strRetCode = Util.getResString("connection_successful");
			// CONNECT_OK also runs ParseCode here, on the calling thread; checkCode never passes
			// this code.
			ParseCode();
			break;
		case Config.CONNECT_Error_ConnectTimeout:
			strRetCode = Util.getResString("connection_timeout");
			break;
		case Config.CONNECT_Error_MalformedURLException:
			strRetCode = Util.getResString("connection_error");
			break;
		case Config.CONNECT_Error_NullCode:
			strRetCode = Util.getResString("input_code");
			break;
		case Config.CONNECT_Error_NullText:
			strRetCode = Util.getResString("code_data_error");
			break;
		default:
			strRetCode = Util.getResString("unknown_error");
		}

		Message msg = m_mainHandler.obtainMessage(2);
		msg.obj = strRetCode;
		msg.sendToTarget();
	}
	
	/**
	 * Toasts use the game activity held by GoodsHelper, so GoodsHelper.Init must have run before
	 * any error is shown.
	 */
	private void ShowError_imp(String strRetCode) {
		Toast.makeText(GoodsHelper.m_instance.m_activity, strRetCode, Toast.LENGTH_SHORT).show();
	}
}
