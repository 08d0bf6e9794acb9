// Stand-in for the Facebook SDK session: a run logs in through openActiveSession or failActiveSession.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * State changes happen at once and call the status callback synchronously, whereas the Facebook
 * SDK opens a session through its login flow. onActivityResult here only adds the requested
 * permissions on RESULT_OK and never calls the status callback, while the SDK reports
 * OPENED_TOKEN_UPDATED.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final Activity mActivity;
		final List<String> mPermissions;
		int mRequestCode;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			mActivity = activity;
			mPermissions = permissions;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			mRequestCode = requestCode;
			return this;
		}
	}

	private static Session sActiveSession;

	private final StatusCallback mCallback;
	private final List<String> mPermissions = new ArrayList<String>();
	private SessionState mState;
	private NewPermissionsRequest mPendingRequest;

	private Session(StatusCallback callback) {
		mCallback = callback;
	}

	public static Session getActiveSession() {
		return sActiveSession;
	}

	/** A successful login: the new active session is OPENED with the given permissions. */
	public static Session openActiveSession(Activity activity, StatusCallback callback, List<String> permissions) {
		sActiveSession = new Session(callback);
		if (permissions != null) {
			sActiveSession.mPermissions.addAll(permissions);
		}
		sActiveSession.setState(SessionState.OPENED);
		return sActiveSession;
	}

	/** A failed login: the new active session is CLOSED_LOGIN_FAILED. */
	public static Session failActiveSession(Activity activity, StatusCallback callback) {
		sActiveSession = new Session(callback);
		sActiveSession.setState(SessionState.CLOSED_LOGIN_FAILED);
		return sActiveSession;
	}

	private void setState(SessionState state) {
		mState = state;
		if (mCallback != null) {
			mCallback.call(this, state, null);
		}
	}

	public SessionState getState() {
		return mState;
	}

	public boolean isOpened() {
		return mState.isOpened();
	}

	public boolean isClosed() {
		return mState.isClosed();
	}

	public void close() {
		if (isClosed()) {
			return;
		}
		setState(SessionState.CLOSED);
	}

	public void closeAndClearTokenInformation() {
		mPermissions.clear();
		close();
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(mPermissions);
	}

	/** Starts the permission screen for result on an open session; onActivityResult with its code ends it. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session is not open");
		}
		mPendingRequest = request;
		request.mActivity.startActivityForResult(new Intent("com.facebook.LOGIN"), request.mRequestCode);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (mPendingRequest == null || mPendingRequest.mRequestCode != requestCode) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			mPermissions.addAll(mPendingRequest.mPermissions);
		}
		mPendingRequest = null;
		return true;
	}
}
