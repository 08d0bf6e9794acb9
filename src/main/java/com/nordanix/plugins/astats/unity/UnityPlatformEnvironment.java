/*
 * Supplies the current Unity activity to the stats and customer-support plugins, reading
 * UnityPlayer.currentActivity on each call and throwing IllegalStateException instead of returning
 * null.
 */
package com.nordanix.plugins.astats.unity;

import android.app.Activity;

import com.nordanix.plugins.acustomersupport.ACustomerSupportPlatformEnvironment;
import com.nordanix.plugins.astats.AStatsPlatformEnvironment;
import com.unity3d.player.UnityPlayer;

public class UnityPlatformEnvironment implements AStatsPlatformEnvironment, ACustomerSupportPlatformEnvironment
{
    public UnityPlatformEnvironment()
    {
    }

    @Override
    public Activity getCurrentActivity()
    {
        Activity ret = UnityPlayer.currentActivity;
        if(ret == null)
        {
            throw new IllegalStateException("Unity activity is dead");
        }
        return ret;
    }
}
