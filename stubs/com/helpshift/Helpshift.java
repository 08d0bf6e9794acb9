// Stand-in for the Helpshift customer-support SDK: keeps what it was installed with and the FAQ
// configs it was shown with; the unread count is whatever a run sets (0 at first).
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Helpshift
{
  private static String[] sInstall;
  private static final List<Map<String, Object>> sShownConfigs = new ArrayList<Map<String, Object>>();
  private static int sNotificationCount;

  public static void install(Application application, String apiKey, String domain, String appId)
  {
    sInstall = new String[] { apiKey, domain, appId };
  }

  public static void clearBreadCrumbs()
  {
  }

  public static int getNotificationCount()
  {
    return sNotificationCount;
  }

  public static void getNotificationCount(Handler success, Handler failure)
  {
    Bundle data = new Bundle();
    data.putInt("value", sNotificationCount);
    Message msg = success.obtainMessage();
    msg.obj = data;
    success.sendMessage(msg);
  }

  public static void showFAQs(Activity activity, Map<String, Object> config)
  {
    sShownConfigs.add(config);
  }

  /** For runs: the unread count the service reports. */
  public static void setNotificationCount(int count)
  {
    sNotificationCount = count;
  }

  /** For runs: {apiKey, domain, appId} of the last install, or null. */
  public static String[] getInstall()
  {
    return sInstall;
  }

  /** For runs: each config showFAQs got, in order. */
  public static List<Map<String, Object>> getShownConfigs()
  {
    return sShownConfigs;
  }
}
