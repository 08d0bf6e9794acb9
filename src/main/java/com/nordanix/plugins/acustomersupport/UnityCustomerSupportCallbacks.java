package com.nordanix.plugins.acustomersupport;

import com.unity3d.player.UnityPlayer;

/**
 * Sends each notification count to the given Unity game object.
 */
public class UnityCustomerSupportCallbacks implements CustomerSupport.Callbacks
{
  private final String mGameObject;

  public UnityCustomerSupportCallbacks(String gameObject)
  {
    mGameObject = gameObject;
  }

  @Override
  public void onNotificationReceived(int count)
  {
    UnityPlayer.UnitySendMessage(mGameObject, "onNotificationReceived", String.valueOf(count));
  }
}
