// Stand-in for the Facebook SDK web dialog: show() makes it the shown dialog, and a run completes it
// through complete() as the player would.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private final String mAction;
		private final Bundle mParams;
		private OnCompleteListener mListener;

		Builder(String action, Bundle params) {
			mAction = action;
			mParams = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			mListener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(mAction, mParams, mListener);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super("feed", params);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super("apprequests", params);
		}
	}

	private static WebDialog sShownDialog;

	private final String mAction;
	private final Bundle mParams;
	private final OnCompleteListener mListener;

	private WebDialog(String action, Bundle params, OnCompleteListener listener) {
		mAction = action;
		mParams = params;
		mListener = listener;
	}

	public static WebDialog getShownDialog() {
		return sShownDialog;
	}

	/** "feed" or "apprequests". */
	public String getAction() {
		return mAction;
	}

	public Bundle getParams() {
		return mParams;
	}

	public void show() {
		sShownDialog = this;
	}

	/** Closes the shown dialog and reports the player's outcome to the listener. */
	public void complete(Bundle values, FacebookException error) {
		sShownDialog = null;
		if (mListener != null) {
			mListener.onComplete(values, error);
		}
	}
}
