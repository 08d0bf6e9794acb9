// Stand-in for the China Telecom billing SDK (egame pay): pays answer unpaid (PAY_CANCEL) unless a
// test calls setNextResult(PAY_SUCCESS / PAY_FAILED); exit asks the player; more games opens a page.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class EgamePay {

	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILED = 2;
	public static final int PAY_CANCEL = 3;
	public static final String MORE_GAMES_URL = "http://more-games.egame.example/";

	public static boolean initialized = false;
	/** Billing codes asked for, in order. */
	public static final List<String> payments = new ArrayList<String>();
	private static int nextResult = PAY_CANCEL;

	public interface EgamePayListener {
		void payResult(String code, int resultCode);
	}

	public interface EgameExitListener {
		void exit();
		void cancel();
	}

	/** Test hook: the next pay answers this code. */
	public static void setNextResult(int resultCode) {
		nextResult = resultCode;
	}

	public static void init(Activity activity) {
		initialized = true;
	}

	public static void pay(Activity activity, String code, EgamePayListener listener) {
		payments.add(code);
		int result = nextResult;
		nextResult = PAY_CANCEL;
		listener.payResult(code, result);
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity)
			.setMessage("Exit the game?")
			.setCancelable(false)
			.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.exit();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.cancel();
				}
			})
			.show();
	}

	public static void moreGame(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES_URL)));
	}
}
