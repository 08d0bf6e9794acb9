package com.nordanix.plugins;

import android.app.Activity;
import android.content.Intent;

/**
 * Empty callbacks, so a plugin overrides only the ones it needs.
 */
public abstract class AbstractPlugin implements Plugin {
    @Override
    public void destroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
