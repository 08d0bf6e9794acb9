// Stand-in for the China Mobile billing SDK (cn.cmgame.billing): bills answer unpaid (3 = canceled)
// unless a test calls setNextResult(1 paid / 2 failed); exit asks the player; more games opens a page.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class GameInterface {

	public static final String MORE_GAMES_URL = "http://more-games.cmgame.example/";

	public static boolean initialized = false;
	/** Billing codes asked for, in order. */
	public static final List<String> billings = new ArrayList<String>();
	private static int nextResult = 3;
	private static boolean musicEnabled = true;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();
		void onCancelExit();
	}

	/** Test hook: the next doBilling answers this code (1 paid, 2 failed). */
	public static void setNextResult(int resultCode) {
		nextResult = resultCode;
	}

	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
	}

	public static void initializeApp(Activity activity) {
		initialized = true;
	}

	public static void doBilling(Activity activity, boolean isMusic, boolean isRepeat,
			String billingIndex, String cpParam, IPayCallback callback) {
		billings.add(billingIndex);
		int result = nextResult;
		nextResult = 3;
		callback.onResult(result, billingIndex, null);
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity)
			.setMessage("Exit the game?")
			.setCancelable(false)
			.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.onConfirmExit();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.onCancelExit();
				}
			})
			.show();
	}

	public static void viewMoreGames(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES_URL)));
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}
}
