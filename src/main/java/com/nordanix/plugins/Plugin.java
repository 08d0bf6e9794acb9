package com.nordanix.plugins;

import android.app.Activity;
import android.content.Intent;

/**
 * Lifecycle callbacks that PluginManager hands on to each plugin it holds.
 */
public interface Plugin {
    void destroy();

    void onPause();

    void onResume();

    void onStop();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
