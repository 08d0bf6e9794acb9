package com.nordanix.plugins.acustomersupport;

import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This base class is also the no-backend fallback. The public final methods log entry and then
 * delegate to the protected *Core hooks, which do nothing here.
 */
public class CustomerSupport
{
  private final XLogger mLog;

  private final Callbacks mCallbacks;

  private Map<String, String> mUserData;

  private int mNotificationCount;

  public CustomerSupport(Callbacks callbacks)
  {
    this(callbacks, XLoggerFactory.getXLogger(CustomerSupport.class));
  }

  protected CustomerSupport(Callbacks callbacks, XLogger log)
  {
    mCallbacks = Preconditions.checkNotNull(callbacks, "callbacks == null");

    mLog = log;

    mUserData = new HashMap<String, String>();
  }

  public final void init()
  {
    mLog.entry();
    initCore();
  }

  public final void destroy()
  {
    mLog.entry();
    destroyCore();
  }

  public final void resume()
  {
    mLog.entry();
    resumeCore();
  }

  public final void pause()
  {
    mLog.entry();
    pauseCore();
  }

  public Map<String, String> getUserData()
  {
    // This returns the mutable field itself, not a copy. Callers fill it in place, and subclasses
    // read it when launching.
    return mUserData;
  }

  public int getNotificationCount()
  {
    return mNotificationCount;
  }

  public final void launch()
  {
    mLog.entry();
    launchCore();
  }

  public final void queryNotifications()
  {
    mLog.entry();
    queryNotificationsCore();
  }

  public final void trackRevenueInUsd(String sku, double valueInUsd)
  {
    mLog.entry(sku, valueInUsd);
    trackRevenueInUsdCore(sku, valueInUsd);
  }

  protected void initCore()
  {
  }

  protected void destroyCore()
  {
  }

  protected void resumeCore()
  {
  }

  protected void pauseCore()
  {
  }

  protected void launchCore()
  {
  }

  protected void queryNotificationsCore()
  {
  }

  protected void trackRevenueInUsdCore(String sku, double valueInUsd)
  {
  }

  protected void updateNotificationCount(int count)
  {
    mLog.debug("Updating notification count: {}", count);
    int prevCount = mNotificationCount;
    mNotificationCount = count;
    // The callback fires only on a change. Because the field starts at 0, a first reported count
    // of 0 is never delivered.
    if (count != prevCount)
      mCallbacks.onNotificationReceived(count);
  }

  public interface Callbacks
  {
    public void onNotificationReceived(int count);
  }
}
