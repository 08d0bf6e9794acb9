/*
 * Bridges native game code to the Facebook SDK. Each public static method starts a session action,
 * a Graph or FQL request, or a dialog on the active session, and reports the outcome through a
 * matching native method. Requests and dialogs start on the UI thread of the activity from
 * Cocos2dxHelper.getContext(), and most results are posted to the GL thread with runOnGLThread.
 * The publish-permission and open-graph paths use PFGameActivity.getInstance() instead, and a few
 * of their branches call the native method directly on the calling thread. Response bodies reach
 * native code as JSON text, and outcomes reach it as fixed status strings.
 */
package com.lormetro.pfgamelibsx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class PFFacebook {

    /**
     * Tags the publish-permission request so the activity result it produces can be told apart
     * from other results the activity receives.
     */
    static final int REQUEST_PUBLISH_PERMISSIONS_ACTIVITY_REQUEST_CODE = 40000;

    // ============================================

    public static void logout()
    {
        Log.d("PLAYFIRST","Logging out");

        Session session = Session.getActiveSession();
        // Clears the stored token only when the session is not already closed. The native
        // completion is posted to the GL thread in both cases.
        if (!session.isClosed())
        {
            session.closeAndClearTokenInformation();
        }

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                logoutCompleted();
            }
        });
    }

    private static native void logoutCompleted();

    // ============================================

    public static void closeSession() {
        Session session = Session.getActiveSession();

        // Unlike logout, this closes the session without clearing its token and sends no native
        // notification.
        session.close();
    }

    // ============================================

    public static boolean isLoggedIn()
    {
        Session session = Session.getActiveSession();

        // No active session counts as logged out. Otherwise the answer comes from the session
        // state alone, so a session that is still opening returns false.
        if(session == null)
        {
            return false;
        }

        return session.getState().isOpened();
    }

    // ============================================
	
	public static void requestUserData() {

        Log.d("PLAYFIRST","Request user data");
		
		// On error only userDataFail is sent. On success, the whole graph object of the response
		// is turned into JSON text before the hop to the GL thread, so native code gets a plain
		// string.
		Request.GraphUserCallback callback = new Request.GraphUserCallback() {
			
			@Override public void onCompleted( GraphUser user, Response response ) {
		          
				if (response.getError() != null) 
				{
		            Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { userDataFail();}} );
				} 
				else 
				{
		            GraphObject graph = response.getGraphObject();
		            
		            JSONObject json = graph.getInnerJSONObject();
		            
		            final String jsonString = json.toString();
		            
		            Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { userDataOk(jsonString); }} );
		     
				}
			}
		};
			  
		// The request uses the session that is active at call time, but it is started later on the
		// main activity's UI thread.
		final Request request = Request.newMeRequest(Session.getActiveSession(), callback);
		final Activity mainActivity = Cocos2dxHelper.getContext();
		
		mainActivity.runOnUiThread(
		    new Runnable() { 
		        public void run() {
		        	request.executeAsync();
		    	}
		    }
		);
	}
	
	private static native void userDataOk(String jsonString);
	private static native void userDataFail();
	
	// ============================================
	
	public static void requestFriendsData() {

        Log.d("PLAYFIRST","Request friend data");
		
		Request.GraphUserListCallback callback = new Request.GraphUserListCallback() {
			
			
			// The typed user list is ignored. The raw graph object is serialized instead, so
			// native code receives the full response JSON.
			@Override public void onCompleted( List userList, Response response ) {
				
				if (response.getError() != null) 
				{
		            Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { friendsDataFail();} } );
				} 
				else 
				{
		            GraphObject graph = response.getGraphObject();
		            
		            JSONObject json = graph.getInnerJSONObject();
		           
		            final String jsonString = json.toString();
		            
		            Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { friendsDataOk(jsonString);}} );
		     
				}
			}
		};
			  
		final Request request = Request.newMyFriendsRequest(Session.getActiveSession(), callback);
		
		
		final Activity mainActivity = Cocos2dxHelper.getContext();
		
		
		mainActivity.runOnUiThread(
		    new Runnable() { 
		        public void run() {
		        	
		        	request.executeAsync();
		    	}
		    }
		);

	}
	
	private static native void friendsDataOk(String jsonString);
	private static native void friendsDataFail();
	
	// ============================================
	
	public static void requestFQLQuery(String queryString, final int queryId) {
        Log.d("PLAYFIRST","Request FQL query");
		
		// On success queryId is passed back unchanged, which lets native code match answers to
		// several queries in flight. A failure carries no id.
		Request.Callback callback = new Request.Callback() {
			
			@Override public void onCompleted(Response response) {
				if (response.getError() != null) {
					Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { fqlQueryFail();}} );
				
				} else {
					GraphObject graph = response.getGraphObject();
					JSONObject json = graph.getInnerJSONObject();
					
					final String jsonString = json.toString();
					
					Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { fqlQueryOk(queryId, jsonString);}} );
					
				}
			}
		};

		
		// The query text goes in the q parameter of a GET request to /fql.
		Bundle params = new Bundle();
		params.putString("q", queryString);
		Session session = Session.getActiveSession();
		
		final Request request = new Request(session, "/fql",
	            params, HttpMethod.GET, callback);
		
		final Activity mainActivity = Cocos2dxHelper.getContext();
				
		mainActivity.runOnUiThread(
		    new Runnable() { 
		        public void run() {
		        	request.executeAsync();
		    	}
		    }
		);
	}
	
	private static native void fqlQueryOk(final int queryId, final String jsonString);
	private static native void fqlQueryFail();
	
	// ============================================
	
	public static void postStory(final String linkURL, final String picture, final String name, final String caption, final String description) {
        Log.d("PLAYFIRST","Post story");
		
		final Activity mainActivity = Cocos2dxHelper.getContext();
		
		
		mainActivity.runOnUiThread(
		    new Runnable() { 
		        public void run() {
		        	
		    		// The parameters are built and the feed dialog is shown inside the UI-thread
		    		// runnable, because the dialog is created on mainActivity.
		    		Bundle params = new Bundle();
		    		params.putString("link", linkURL);
		    		params.putString("picture", picture);
		    		params.putString("name", name);
		    		params.putString("caption", caption);
		    		params.putString("description", description);

		    		WebDialog feedDialog = (
		    			new WebDialog.FeedDialogBuilder(mainActivity, Session.getActiveSession(), params))
		    			.setOnCompleteListener(new WebDialog.OnCompleteListener() {
		    				
		    				@Override public void onComplete(Bundle values, FacebookException error) {
		    					// Four outcomes are possible. No error with a post_id gives
		    					// POST_STORY_OK, and no error without a post_id gives
		    					// POST_STORY_CANCELLED. A FacebookOperationCanceledException gives
		    					// POST_STORY_CLOSED, and any other error gives POST_STORY_FAIL.
		    					if (error == null) {
		    						final String postId = values.getString("post_id");
		    						if (postId != null) 
		    						{
		    							Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { postStoryCompleted("POST_STORY_OK");}} );
		    						} else {
		    							Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { postStoryCompleted("POST_STORY_CANCELLED");}} );
		    						}
		    					} else if (error instanceof FacebookOperationCanceledException) {
		    						Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { postStoryCompleted("POST_STORY_CLOSED");}} );
		    					} else {
		    						Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { postStoryCompleted("POST_STORY_FAIL");}} );
		    					}
		    				}

		    			})
		    			.build();

		    		feedDialog.show();
		    	}
		    }
		);
		
	}
	
	private static native void postStoryCompleted(final String resultString);
	
	public static void postStoryToFriend(final String friendId, final String linkURL, final String picture, final String name, final String caption, final String description) {
		Log.d("PLAYFIRST","Post story");
		
		final Activity mainActivity = Cocos2dxHelper.getContext();
		
		
		mainActivity.runOnUiThread(
		    new Runnable() { 
		        public void run() {
		        	
		    		Bundle params = new Bundle();
					// This follows the same flow and outcome mapping as postStory, with the friend
					// id added as the to parameter. Results go to the same postStoryCompleted
					// callback, so native code cannot tell which method produced them.
					params.putString("to", friendId);
		    		params.putString("link", linkURL);
		    		params.putString("picture", picture);
		    		params.putString("name", name);
		    		params.putString("caption", caption);
		    		params.putString("description", description);

		    		WebDialog feedDialog = (
		    			new WebDialog.FeedDialogBuilder(mainActivity, Session.getActiveSession(), params))
		    			.setOnCompleteListener(new WebDialog.OnCompleteListener() {
		    				
		    				@Override public void onComplete(Bundle values, FacebookException error) {
		    					if (error == null) {
		    						final String postId = values.getString("post_id");
		    						if (postId != null) 
		    						{
		    							Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { postStoryCompleted("POST_STORY_OK");}} );
		    						} else {
										Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { postStoryCompleted("POST_STORY_CANCELLED");}} );
		    						}
		    					} else if (error instanceof FacebookOperationCanceledException) {
		    						Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { postStoryCompleted("POST_STORY_CLOSED");}} );
		    					} else {
		    						Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { postStoryCompleted("POST_STORY_FAIL");}} );
		    					}
		    				}

		    			})
		    			.build();

		    		feedDialog.show();
		    	}
		    }
		);
		
	}

	// ============================================
	
	public static void sendInvite(final String facebookId, final String message, final String title) {
        Log.d("PLAYFIRST","Send invite");
		
	    final Activity mainActivity = Cocos2dxHelper.getContext();

	    mainActivity.runOnUiThread(new Runnable() { 
		        public void run() {
		        	
		    		Bundle params = new Bundle();
                    // A null or empty id leaves out the to parameter, so the requests dialog opens
                    // with no preset recipient.
                    if (facebookId != null && facebookId.length() > 0)
                    {
    		    		params.putString("to", facebookId);
                    }
		    		params.putString("message", message);
		    		params.putString("title", title);
		    		

		    		WebDialog feedDialog = (
		    			new WebDialog.RequestsDialogBuilder(mainActivity, Session.getActiveSession(), params))
		    			.setOnCompleteListener(new WebDialog.OnCompleteListener() {
		    				@Override public void onComplete(Bundle values, FacebookException error) {
		    					// Get a list of facebook ids
		    					ArrayList<String> facebookIdList = new ArrayList<String>();

		    					if (values != null)
		    					{
		    						// Every result key that starts with "to" is taken as a
		    						// recipient id, and ids are collected in the bundle's key
		    						// order. A null bundle leaves the list empty.
		    						for (String key : values.keySet())
		    						{
		    							if (key.startsWith("to"))
		    							{
		    								final String facebookId = values.getString(key);

		    								facebookIdList.add(facebookId);
		    							}
		    						}
		    					}

		    					// The array is built before the outcome branches so that every
		    					// status, failures included, carries whatever ids were collected,
		    					// possibly none.
		    					final String[] facebookIdArrayTemp = new String[facebookIdList.size()];
		    					final String[] facebookIdArray = facebookIdList.toArray(facebookIdArrayTemp);
		    	
		    					// A cancel exception gives SEND_INVITE_CANCELLED and any other
		    					// error gives SEND_INVITE_FAIL. Without an error, a request id
		    					// means SEND_INVITE_OK. Without an error or a request id, the
		    					// status is SEND_INVITE_CANCELLED, so that status covers both
		    					// closing the dialog and finishing it without sending.
		    					if (error != null) 
		    					{
		    						if (error instanceof FacebookOperationCanceledException) 
		    						{
		    							Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { sendInviteCompleted("SEND_INVITE_CANCELLED",facebookIdArray);}} );
		    						} else 
									{
										Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { sendInviteCompleted("SEND_INVITE_FAIL",facebookIdArray);}} );
									}
		    					} 
								else {
									final String requestId = values.getString("request");

									if (requestId != null) 
									{
										Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { sendInviteCompleted("SEND_INVITE_OK",facebookIdArray);}} );
									} else {
										Cocos2dxHelper.runOnGLThread(new Runnable() { public void run() { sendInviteCompleted("SEND_INVITE_CANCELLED",facebookIdArray);}} );
									}
								}
		    				}
		    			})
		    			.build();
	
		    		feedDialog.show();
		    	}
		    }
		);
	}
	
	private static native void sendInviteCompleted(final String statusString, final String[] facebookIdArray);

    // ============================================

    static String[] sCurrentPermissionsBeingRequested = null;

    protected native static void onRequestPublishPermissionsComplete(String[] permissions, boolean success, String errorMessage);

    public static void requestPublishPermissions(final String[] permissions)
    {
        // The checks run in order: a pending request rejects, permissions already held succeed,
        // and a missing session fails. Each of these reports synchronously on the calling thread,
        // not through runOnGLThread.
        if(sCurrentPermissionsBeingRequested != null)
        {
            onRequestPublishPermissionsComplete(permissions, false, "Permissions already being requested");
            return;
        }

        if(havePermissions(permissions))
        {
            onRequestPublishPermissionsComplete(permissions, true, null);
            return;
        }

        try
        {
            Session activeSession = Session.getActiveSession();

            if (activeSession == null)
            {
                onRequestPublishPermissionsComplete(permissions, false, "No facebook session");
                return;
            }

            if (permissions == null || permissions.length == 0)
            {
                onRequestPublishPermissionsComplete(permissions, true, null);
            }

            List<String> permissionsList = new LinkedList<String>();
            // Only permissions the session lacks are requested, and a null session list means
            // every input is added. For example, a session holding [a] and an input of [a, b]
            // requests only b.
            for (int i = 0; i < permissions.length; ++i)
            {
                List<String> activeSessionPermissions = activeSession.getPermissions();

                if (activeSessionPermissions == null || !activeSessionPermissions.contains(permissions[i]))
                {
                    permissionsList.add(permissions[i]);
                }
            }

            if (permissionsList.size() == 0)
            {
                onRequestPublishPermissionsComplete(permissions, true, null);
            }

            // The request is bound to PFGameActivity's instance and carries the request code
            // above, so the result comes back through that activity.
            PFGameActivity mainActivity = PFGameActivity.getInstance();
            Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(mainActivity, permissionsList).setRequestCode(REQUEST_PUBLISH_PERMISSIONS_ACTIVITY_REQUEST_CODE);

            // This is set before the request starts, so a second call that arrives while the
            // permission dialog is up gets rejected.
            sCurrentPermissionsBeingRequested = permissions;

            activeSession.requestNewPublishPermissions(newPermissionsRequest);
        }
        catch (Throwable t)
        {
            // Any throwable is reported as a failure with its localized message, and a next request may start.
            sCurrentPermissionsBeingRequested = null;
            onRequestPublishPermissionsComplete(permissions, false, t.getLocalizedMessage());
        }
    }

    public static boolean havePermissions(String[] permissions)
    {
        // Starts as false, so a missing session, a null session list, or any exception all return
        // false. A null or empty query returns true when a session exists. For example, a session
        // holding a and b with a query of [a, c] stops at c and returns false.
        boolean success = false;

        try
        {
            Session activeSession = Session.getActiveSession();

            if (activeSession != null)
            {
                if (permissions == null || permissions.length == 0)
                {
                    success = true;
                }
                else
                {
                    List<String> permissionsList = activeSession.getPermissions();

                    if (permissionsList != null)
                    {
                        success = true;

                        for (int i = 0; i < permissions.length; ++i)
                        {
                            if (!permissionsList.contains(permissions[i]))
                            {
                                success = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable t)
        {
        }

        return success;
    }

    protected native static void onOpenGraphPostComplete(String graphPath, String[] graphObjectFieldsKeyValuePairs, boolean success, String errorMessage);

    public static void doOpenGraphPost(final String graphPath, final Map<String, String> graphObjectFields)
    {
        // Flattens the map into an alternating key/value array in the map's key order. For
        // example, {title: X, score: 5} becomes [title, X, score, 5]. It is built before the try
        // so every completion path can send the same fields back.
        final String[] graphObjectFieldsKeyValuePairs = new String[(graphObjectFields.size() * 2)];

        int index = 0;
        Iterator<String> keyIterator = graphObjectFields.keySet().iterator();

        while (keyIterator.hasNext())
        {
            String key = keyIterator.next();
            String value = graphObjectFields.get(key);

            graphObjectFieldsKeyValuePairs[index + 0] = key;
            graphObjectFieldsKeyValuePairs[index + 1] = value;

            index += 2;
        }

        try
        {
            Bundle requestParameters = new Bundle();
            keyIterator = graphObjectFields.keySet().iterator();
            while (keyIterator.hasNext())
            {
                String key = keyIterator.next();
                // Each field becomes a string parameter of the POST to graphPath.
                requestParameters.putString(key, graphObjectFields.get(key));
            }

            final Request openGraphPostRequest = new Request(Session.getActiveSession(),
                    graphPath,
                    requestParameters,
                    HttpMethod.POST,
                    new Request.Callback()
                    {
                        public void onCompleted(Response response)
                        {
                            // The error is captured as a final variable so the GL-thread runnable
                            // can report its message, or report success when there is none.
                            final FacebookRequestError error = response.getError();

                            Cocos2dxHelper.runOnGLThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (error != null)
                                        onOpenGraphPostComplete(graphPath, graphObjectFieldsKeyValuePairs, false, error.getErrorMessage());
                                    else
                                        onOpenGraphPostComplete(graphPath, graphObjectFieldsKeyValuePairs, true, null);
                                }
                            });
                        }
                    });

            PFGameActivity.getInstance().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The single request is started as a batch on the UI thread of
                    // PFGameActivity's instance.
                    Request.executeBatchAsync(openGraphPostRequest);
                }
            });
        }
        catch (Throwable t)
        {
            // Failures while building the request are reported synchronously on the calling
            // thread, with the exception's localized message.
            onOpenGraphPostComplete(graphPath, graphObjectFieldsKeyValuePairs, false, t.getLocalizedMessage());
        }
    }

    // ============================================
}
