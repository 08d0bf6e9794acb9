// Stand-in for the China Unicom billing SDK (unipay dcLoader): pays answer unpaid (CANCEL) unless a
// test calls setNextResult(SUCCESS / FAILED); exit asks the player.
package com.unicom.dcLoader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
	public static final int CANCEL = 3;

	public static boolean initialized = false;
	/** Pay codes asked for, in order. */
	public static final List<String> payments = new ArrayList<String>();
	private static int nextResult = CANCEL;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String desc);
	}

	public interface UnipayExitListener {
		void onConfirmExit();
		void onCancelExit();
	}

	/** Test hook: the next pay answers this flag. */
	public static void setNextResult(int flag) {
		nextResult = flag;
	}

	public static void init(Activity activity) {
		initialized = true;
	}

	public static void pay(Activity activity, String paycode, UnipayPayResultListener listener) {
		payments.add(paycode);
		int flag = nextResult;
		nextResult = CANCEL;
		String desc = flag == SUCCESS ? "paid " + paycode
				: flag == FAILED ? "payment failed " + paycode : "payment canceled " + paycode;
		listener.PayResult(paycode, flag, desc);
	}

	public static void exit(Activity activity, final UnipayExitListener listener) {
		new AlertDialog.Builder(activity)
			.setMessage("Exit the game?")
			.setCancelable(false)
			.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onConfirmExit();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onCancelExit();
				}
			})
			.show();
	}
}
