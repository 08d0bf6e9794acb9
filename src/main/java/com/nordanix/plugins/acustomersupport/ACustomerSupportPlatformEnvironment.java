/*
 * Supplies the activity the customer-support plugin should act on.
 */
package com.nordanix.plugins.acustomersupport;

import android.app.Activity;

public interface ACustomerSupportPlatformEnvironment
{
  public Activity getCurrentActivity();
}
