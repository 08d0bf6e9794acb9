package com.lormetro.pfgamelibsx;

import android.os.Bundle;

/**
 * The game activity the native code and the plugins reach through sInstance.
 */
public abstract class PFNativeActivity extends PFGameActivity {

    public static PFNativeActivity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sInstance = this;
        super.onCreate(savedInstanceState);
    }

    protected abstract String getGCMSenderId();
}
