package com.nordanix.plugins.acustomersupport;

import java.util.Map;

public class UnityCustomerSupport
{
  private CustomerSupport mCustomerSupport;

  public UnityCustomerSupport(CustomerSupport customerSupport)
  {
    mCustomerSupport = customerSupport;
  }

  public void destroy()
  {
    mCustomerSupport.destroy();
  }

  public void resume()
  {
    mCustomerSupport.resume();
  }

  public void pause()
  {
    mCustomerSupport.pause();
  }

  /**
   * userData is a flat key, value, key, value array. An odd length throws
   * ArrayIndexOutOfBoundsException on the final key.
   */
  public void launch(boolean openFAQ, String[] userData)
  {
    Map<String, String> dataMap = mCustomerSupport.getUserData();
    // Clearing first keeps keys from an earlier launch from carrying over.
    dataMap.clear();

    for (int i = 0; i < userData.length; i += 2)
      dataMap.put(userData[i], userData[i + 1]);

    mCustomerSupport.launch();
  }

  public void queryNotifications()
  {
    mCustomerSupport.queryNotifications();
  }

  public void trackRevenueInUsd(String sku, double valueInUsd)
  {
    mCustomerSupport.trackRevenueInUsd(sku, valueInUsd);
  }
}
