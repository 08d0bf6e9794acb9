// Stand-in for the Facebook SDK graph request: answers from the in-memory graph sGraph that a run fills
// (path -> JSON object). GET reads the path, POST stores the params there; the callback runs on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers without any network call, unlike the Facebook SDK, which sends requests to the Graph
 * API. A missing or closed session, or a path never stored, gives an error response. A POST
 * replaces the whole object at its path.
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	/** The graph: path (e.g. "/me", "/me/friends") -> object. */
	public static final Map<String, JSONObject> sGraph = new HashMap<String, JSONObject>();

	private final Session mSession;
	private final String mGraphPath;
	private final Bundle mParameters;
	private final HttpMethod mHttpMethod;
	private final Callback mCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		mSession = session;
		mGraphPath = graphPath;
		mParameters = parameters;
		mHttpMethod = httpMethod;
		mCallback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "/me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				GraphObject graph = response.getGraphObject();
				callback.onCompleted(graph == null ? null : new GraphUser(graph.getInnerJSONObject()), response);
			}
		});
	}

	/** The users are the entries of the "data" array at /me/friends. */
	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "/me/friends", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				List<GraphUser> users = null;
				if (response.getGraphObject() != null) {
					users = new ArrayList<GraphUser>();
					JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
					for (int i = 0; data != null && i < data.length(); i++) {
						users.add(new GraphUser(data.optJSONObject(i)));
					}
				}
				callback.onCompleted(users, response);
			}
		});
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mCallback.onCompleted(execute());
			}
		});
	}

	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}

	private Response execute() {
		if (mSession == null || !mSession.isOpened()) {
			return new Response(null, new FacebookRequestError("No open session"));
		}
		if (mHttpMethod == HttpMethod.POST) {
			try {
				JSONObject stored = new JSONObject();
				if (mParameters != null) {
					for (String key : mParameters.keySet()) {
						stored.put(key, mParameters.getString(key));
					}
				}
				sGraph.put(mGraphPath, stored);
				// The returned id is the count of stored paths as a string, not an id the Graph
				// API would assign.
				return new Response(new GraphObject(new JSONObject().put("id", String.valueOf(sGraph.size()))), null);
			} catch (JSONException e) {
				return new Response(null, new FacebookRequestError(e.getMessage()));
			}
		}
		JSONObject json = sGraph.get(mGraphPath);
		if (json == null) {
			return new Response(null, new FacebookRequestError("Unknown path " + mGraphPath));
		}
		return new Response(new GraphObject(json), null);
	}
}
