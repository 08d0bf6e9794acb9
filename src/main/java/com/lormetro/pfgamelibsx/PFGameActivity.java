/*
 * Makes the running activity reachable through getInstance, then starts the engine helper and
 * PluginManager in onCreate. It forwards pause, resume, stop, destroy and activity results to
 * PluginManager. onActivityResult also completes a pending publish-permission request of
 * PFFacebook and reports the outcome on the engine's GL thread.
 */
package com.lormetro.pfgamelibsx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.nordanix.plugins.PluginManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Base activity of the game: hands itself to the engine and drives PluginManager through the
 * activity lifecycle.
 */
public class PFGameActivity extends Activity {

    private static PFGameActivity sInstance;

    public static PFGameActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the engine helper and plugins initialise, so getInstance already returns this
        // activity while they run.
        sInstance = this;
        Cocos2dxHelper.init(this);
        PluginManager.init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginManager.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginManager.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The active Facebook session, if any, sees the result before the permission check below.
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(this, requestCode, resultCode, data);
        }

        // Completes the request started by PFFacebook.requestPublishPermissions, so the next one
        // can start.
        final String[] permissions = PFFacebook.sCurrentPermissionsBeingRequested;
        if (requestCode == PFFacebook.REQUEST_PUBLISH_PERMISSIONS_ACTIVITY_REQUEST_CODE && permissions != null) {
            // Cleared before the check, so a new request can start even while the callback is
            // still queued.
            PFFacebook.sCurrentPermissionsBeingRequested = null;
            // Granted is judged by the permissions the session now holds, not by resultCode.
            final boolean granted = PFFacebook.havePermissions(permissions);
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    PFFacebook.onRequestPublishPermissionsComplete(permissions, granted, granted ? null : "Permissions not granted");
                }
            });
        }

        // Plugins receive every result, including the ones handled above.
        PluginManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
