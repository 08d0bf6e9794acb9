/*
 * Adapts Cocos2d-x to both platform-environment interfaces, answering each current-activity
 * request with the context held by Cocos2dxHelper.
 */
package com.nordanix.plugins;

import android.app.Activity;

import com.nordanix.plugins.ajavatools.AJavaToolsPlatformEnvironment;
import com.nordanix.plugins.astats.AStatsPlatformEnvironment;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Cocos2dPlatformEnvironment implements AJavaToolsPlatformEnvironment, AStatsPlatformEnvironment {
    @Override
    public Activity getCurrentActivity() {
        return Cocos2dxHelper.getContext();
    }
}
