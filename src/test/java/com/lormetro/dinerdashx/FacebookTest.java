/*
 * Robolectric tests of the PFFacebook bridge: login and logout, graph and FQL requests, Open Graph
 * posts, feed and invite dialogs, and publish permissions. Each is checked by the next callback
 * string the native game receives. Session and Request keep static state, so setUp clears both
 * before starting the game; the graph map holds the answers requests get and receives what posts
 * write.
 */
package com.lormetro.dinerdashx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.lormetro.pfgamelibsx.PFFacebook;
import com.lormetro.pfgamelibsx.PFFacebookSessionStatusCallback;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private DinerDashX game;
    private final String[] publish = {"publish_actions"};

    @Before
    public void setUp() throws Exception {
        // Session keeps its active session in a private static field, which is reset by reflection
        // so that no test starts logged in.
        Field active = Session.class.getDeclaredField("sActiveSession");
        active.setAccessible(true);
        active.set(null, null);
        Request.sGraph.clear();
        game = Game.start("460001234567890");
    }

    @After
    public void tearDown() {
        Game.stop();
    }

    private static String next() throws InterruptedException {
        // Idles the main looper before taking the next native callback string.
        shadowOf(Looper.getMainLooper()).idle();
        return NativeGame.next();
    }

    private Activity login() throws Exception {
        Activity loginActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens with public_profile only and expects OPENED; the returned activity should have
        // finished.
        Session.openActiveSession(game, new PFFacebookSessionStatusCallback(loginActivity),
                Collections.singletonList("public_profile"));
        assertEquals("loginCompleted(OPENED)", next());
        return loginActivity;
    }

    @Test
    public void loginThenUserDataFromTheGraph() throws Exception {
        assertTrue(login().isFinishing());
        assertTrue(PFFacebook.isLoggedIn());
        // Graph map keys are paths; the /me entry is what requestUserData returns as JSON text.
        Request.sGraph.put("/me", new JSONObject("{\"id\":\"7\"}"));
        PFFacebook.requestUserData();
        assertEquals("userDataOk({\"id\":\"7\"})", next());
    }

    @Test
    public void loginFailsLogoutAndCloseSession() throws Exception {
        assertFalse(PFFacebook.isLoggedIn());
        Activity loginActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // A failed open reports CLOSED_LOGIN_FAILED and still finishes the login activity.
        Session.failActiveSession(game, new PFFacebookSessionStatusCallback(loginActivity));
        assertEquals("loginCompleted(CLOSED_LOGIN_FAILED)", next());
        assertTrue(loginActivity.isFinishing());
        assertFalse(PFFacebook.isLoggedIn());

        login();
        // Logout sends two callbacks in order: the session's CLOSED, then logoutCompleted().
        PFFacebook.logout();
        assertEquals("loginCompleted(CLOSED)", next());
        assertEquals("logoutCompleted()", next());
        assertTrue(Session.getActiveSession().isClosed());
        assertFalse(PFFacebook.isLoggedIn());
        PFFacebook.closeSession();

        login();
        // closeSession on an open session reports CLOSED as well.
        PFFacebook.closeSession();
        assertEquals("loginCompleted(CLOSED)", next());
        assertFalse(PFFacebook.isLoggedIn());
    }

    @Test
    public void graphRequestsAnswerOrFail() throws Exception {
        // Without a session the request fails at once.
        PFFacebook.requestUserData();
        assertEquals("userDataFail()", next());
        login();
        PFFacebook.requestFriendsData();
        // Logged in, but with no /me/friends entry the request still fails.
        assertEquals("friendsDataFail()", next());
        Request.sGraph.put("/me/friends", new JSONObject("{\"data\":[]}"));
        Request.sGraph.put("/fql", new JSONObject("{\"n\":1}"));
        PFFacebook.requestFriendsData();
        assertEquals("friendsDataOk({\"data\":[]})", next());
        // The query id 5 is echoed back on success; on failure no id is sent.
        PFFacebook.requestFQLQuery("SELECT uid FROM user", 5);
        assertEquals("fqlQueryOk(5, {\"n\":1})", next());
        Request.sGraph.remove("/fql");
        PFFacebook.requestFQLQuery("SELECT uid FROM user", 6);
        assertEquals("fqlQueryFail()", next());
    }

    @Test
    public void openGraphPostSendsTheKeyValuePairs() throws Exception {
        // LinkedHashMap keeps insertion order, and the flat key, value list in the callback
        // follows that order.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("dish", "pie");
        fields.put("level", "3");
        PFFacebook.doOpenGraphPost("/me/dd:cook", fields);
        // The callback carries the path, the pairs, a success flag and an error message; without a
        // session it fails with "No open session".
        assertEquals("onOpenGraphPostComplete(/me/dd:cook, [dish, pie, level, 3], false, No open session)", next());
        login();
        PFFacebook.doOpenGraphPost("/me/dd:cook", fields);
        assertEquals("onOpenGraphPostComplete(/me/dd:cook, [dish, pie, level, 3], true, null)", next());
        // On success the fields are written to the graph map under the post path.
        assertEquals("pie", Request.sGraph.get("/me/dd:cook").getString("dish"));
    }

    private static String complete(Bundle values, FacebookException error) throws Exception {
        // Ends the shown dialog with the given values or error and returns the callback that
        // results.
        WebDialog.getShownDialog().complete(values, error);
        return next();
    }

    private static Bundle values(String... kv) {
        Bundle b = new Bundle();
        // The pairs have to be even in number; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    @Test
    public void dialogOutcomes() throws Exception {
        login();
        PFFacebook.postStory("http://l", "p", "n", "c", "d");
        assertEquals("feed", WebDialog.getShownDialog().getAction());
        // Feed outcomes: post_id means OK, an empty bundle CANCELLED, an operation-cancelled error
        // CLOSED, and any other error FAIL.
        assertEquals("postStoryCompleted(POST_STORY_OK)", complete(values("post_id", "9"), null));
        PFFacebook.postStoryToFriend("42", "http://l", "p", "n", "c", "d");
        assertEquals("42", WebDialog.getShownDialog().getParams().getString("to"));
        assertEquals("postStoryCompleted(POST_STORY_CANCELLED)", complete(new Bundle(), null));
        PFFacebook.postStory("http://l", "p", "n", "c", "d");
        assertEquals("postStoryCompleted(POST_STORY_CLOSED)",
                complete(null, new FacebookOperationCanceledException("x")));
        PFFacebook.postStory("http://l", "p", "n", "c", "d");
        assertEquals("postStoryCompleted(POST_STORY_FAIL)", complete(null, new FacebookException("x")));

        // An empty recipient leaves out to; when request is present, the reply's to[0] and to[1]
        // entries become the list [1, 2].
        PFFacebook.sendInvite("", "m", "t");
        assertEquals("apprequests", WebDialog.getShownDialog().getAction());
        assertFalse(WebDialog.getShownDialog().getParams().containsKey("to"));
        assertEquals("sendInviteCompleted(SEND_INVITE_OK, [1, 2])",
                complete(values("request", "r", "to[0]", "1", "to[1]", "2"), null));
        PFFacebook.sendInvite("3", "m", "t");
        // Without request the invite counts as cancelled but still lists the to value; with an
        // error the list is empty.
        assertEquals("sendInviteCompleted(SEND_INVITE_CANCELLED, [3])", complete(values("to", "3"), null));
        PFFacebook.sendInvite("3", "m", "t");
        assertEquals("sendInviteCompleted(SEND_INVITE_CANCELLED, [])",
                complete(null, new FacebookOperationCanceledException("x")));
        PFFacebook.sendInvite("3", "m", "t");
        assertEquals("sendInviteCompleted(SEND_INVITE_FAIL, [])", complete(null, new FacebookException("x")));
    }

    private String answer(int resultCode) throws Exception {
        // Takes the next activity started for result and feeds resultCode back to the game as the
        // answer.
        Intent asked = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(asked, resultCode, null);
        return next();
    }

    @Test
    public void publishPermissions() throws Exception {
        PFFacebook.requestPublishPermissions(publish);
        assertEquals("onRequestPublishPermissionsComplete([publish_actions], false, No facebook session)", next());
        // A failed session exists but is not open, which gives a different message from having no
        // session.
        Session.failActiveSession(game, null);
        PFFacebook.requestPublishPermissions(publish);
        assertEquals("onRequestPublishPermissionsComplete([publish_actions], false, Session is not open)", next());
        login();
        // A permission the session already holds completes at once and starts no activity.
        PFFacebook.requestPublishPermissions(new String[]{"public_profile"});
        assertEquals("onRequestPublishPermissionsComplete([public_profile], true, null)", next());
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        PFFacebook.requestPublishPermissions(publish);
        // A second request while one is pending fails at once; the first one is answered later
        // through answer().
        PFFacebook.requestPublishPermissions(publish);
        assertEquals("onRequestPublishPermissionsComplete([publish_actions], false, "
                + "Permissions already being requested)", next());
        assertEquals("onRequestPublishPermissionsComplete([publish_actions], false, Permissions not granted)",
                answer(Activity.RESULT_CANCELED));

        PFFacebook.requestPublishPermissions(publish);
        assertEquals("onRequestPublishPermissionsComplete([publish_actions], true, null)", answer(Activity.RESULT_OK));
        // The success callback runs on the GL thread.
        assertEquals("GLThread", NativeGame.FacebookNatives.sPublishThread);
        assertTrue(PFFacebook.havePermissions(publish));
        // publish_stream is not covered by the earlier grant, so it starts another request, which
        // is granted.
        PFFacebook.requestPublishPermissions(new String[]{"publish_stream"});
        assertEquals("onRequestPublishPermissionsComplete([publish_stream], true, null)", answer(Activity.RESULT_OK));
    }
}
