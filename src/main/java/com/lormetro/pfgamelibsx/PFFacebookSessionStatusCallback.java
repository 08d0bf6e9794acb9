/*
 * Turns Facebook session changes into a status string for native code. An opened session gives
 * OPENED, the CLOSED and CLOSED_LOGIN_FAILED states give their own names, and every other state is
 * ignored. For these statuses it posts loginCompleted to the GL thread when a Cocos2d-x context
 * exists. It then finishes the login activity it was given, if there is one.
 */
package com.lormetro.pfgamelibsx;

import android.app.Activity;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PFFacebookSessionStatusCallback implements Session.StatusCallback {
	
	private Activity mFacebookLoginActivity;
	
	public PFFacebookSessionStatusCallback(Activity facebookLoginActivity)
	{
		mFacebookLoginActivity = facebookLoginActivity;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) 
	{
		String finishState = "";
		
		// isOpened is checked first, so an opened session reports OPENED whatever the state
		// argument is.
		if(session.isOpened()) {
		    finishState = "OPENED";
		} 
		else if(state == SessionState.CLOSED) {
		    finishState = "CLOSED";
		} 
		else if(state == SessionState.CLOSED_LOGIN_FAILED) {
		    finishState = "CLOSED_LOGIN_FAILED";
		}
		
		if(finishState.length() >0)
		{
			final String stateString = finishState;
			
			final Activity mainActivity = Cocos2dxHelper.getContext();
			
			if (mainActivity != null) 
			{
				Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { loginCompleted(stateString);}} );
			}
			
			if(mFacebookLoginActivity != null)
			{
				Log.d("PLAYFIRST","Closing Facebook login activity");
				mFacebookLoginActivity.finish();
			}
		}
	}

	private native void loginCompleted(final String status );
}
