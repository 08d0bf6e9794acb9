package com.nordanix.plugins.acustomersupport;

import android.app.Activity;
import android.content.Intent;

import com.nordanix.plugins.Plugin;

/**
 * Every Plugin callback and bridge method here does nothing, and getNotificationCount always
 * reports 0 notifications.
 */
public class Cocos2dCustomerSupport implements Plugin
{
  @Override
  public void destroy()
  {
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
  }

  @Override
  public void onPause()
  {
  }

  @Override
  public void onResume()
  {
  }

  @Override
  public void onStop()
  {
  }

  public void launch()
  {
  }

  public int getNotificationCount()
  {
    return 0;
  }

  public void addUserData(String name, String value)
  {
  }

  public void trackRevenueInUsd(String sku, double valueInUsd)
  {
  }

  public void onNotificationReceived(int count)
  {
  }
}
