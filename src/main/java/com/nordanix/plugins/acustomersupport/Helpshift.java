package com.nordanix.plugins.acustomersupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nordanix.plugins.acustomersupport.util.AndroidUtils;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Helpshift-backed support. Lifetime revenue is kept in cents in SharedPreferences and mapped to a
 * tier from 0 to 4, which decides whether contact-us is offered.
 */
public class Helpshift extends CustomerSupport
{
  private final XLogger mLog;

  private final ACustomerSupportPlatformEnvironment mPlatformEnvironment;
  private final String mApiKey;
  private final String mDomain;
  private final String mAppId;
  private final Collection<String> mTags;
  private final int mTierConversationEnabled;

  private boolean mRequireEmail;

  private boolean mLaunching;
  private long mLifetimeValue;

  private Handler mCachedHandler;
  private Handler mCachedErrorHandler;

  public Helpshift(ACustomerSupportPlatformEnvironment platformEnvironment,
      CustomerSupport.Callbacks callbacks,
      String apiKey,
      String domain,
      String appId,
      Collection<String> tags,
      int tierConversationEnabled)
  {
    // The base class gets this class's logger, so its entry logs appear under Helpshift.
    super(callbacks, getXLogger());

    mLog = getXLogger();

    mLog.entry(platformEnvironment, callbacks, apiKey, domain, appId);

    mPlatformEnvironment = Preconditions.checkNotNull(platformEnvironment, "platformEnvironment == null");
    mApiKey = Preconditions.checkNotNull(apiKey, "apiKey == null");
    mDomain = Preconditions.checkNotNull(domain, "domain == null");
    mAppId = Preconditions.checkNotNull(appId, "appId == null");

    Preconditions.checkArgument(tierConversationEnabled >= 0, "tierConversationEnabled < 0");
    mTierConversationEnabled = tierConversationEnabled;

    // Email addresses are always required
    mRequireEmail = true;

    mTags = new HashSet<String>();
    // Tags are copied so later changes to the caller's collection have no effect. Null means no
    // tags.
    if (tags != null)
      mTags.addAll(tags);
  }

  private static XLogger getXLogger()
  {
    return XLoggerFactory.getXLogger(Helpshift.class);
  }

  @Override
  protected void initCore()
  {
    SharedPreferences sharedPreferences = getSharedPreferences();
    try
    {
      // getLong throws ClassCastException if the key holds another type. The value then stays 0.
      mLifetimeValue = sharedPreferences.getLong("lifetimeValue", 0);
      mLog.debug("Read lifetimeValue = {}", mLifetimeValue);
    }
    catch (ClassCastException e)
    {
      mLog.warn("Failed to read lifetimeValue - ignore", e);
    }

    // SDK install and the first count read run on the UI thread. Only on success is an
    // asynchronous count refresh requested.
    ListenableFuture<Object> f = AndroidUtils.runFutureOnUIThread(new Runnable()
    {
      @Override
      public void run()
      {
        // Install the acustomersupport sdks
        com.helpshift.Helpshift.install(mPlatformEnvironment
            .getCurrentActivity()
            .getApplication(),
            mApiKey,
            mDomain,
            mAppId);

        // Get rid of any breadcrumbs
        com.helpshift.Helpshift.clearBreadCrumbs();

        // Do an initial update
        int count = com.helpshift.Helpshift.getNotificationCount();
        updateNotificationCount(count);
      }
    }, null);
    Futures.addCallback(f, new FutureCallback<Object>()
    {
      @Override
      public void onSuccess(Object result)
      {
        mLog.debug("Helpshift is initialized");
        getNotificationCountAsync();
      }

      @Override
      public void onFailure(Throwable t)
      {
        mLog.error("Failed to initialize Helpshift", t);
      }
    }, MoreExecutors.directExecutor());
  }

  @Override
  protected void resumeCore()
  {
    boolean launching = mLaunching;
    // The flag is cleared before it is tested, so only the first resume after showing the FAQ
    // refreshes the count.
    mLaunching = false;

    if (launching)
      getNotificationCountAsync();
  }

  @Override
  protected void launchCore()
  {
    // Determine the appropriate user tier based on lifetime value
    // Also compute the appropriate config
    int userTier = getUserTier();
    final HashMap<String, Object> config = new HashMap<String, Object>();
    // Contact-us is hidden only for tiers below the threshold with no pending notifications. A
    // threshold of 0 never hides it.
    if (userTier < mTierConversationEnabled && getNotificationCount() <= 0)
      config.put("enableContactUs", false);

    // Create custom meta data for the support system
    Map<String, Object> metadata = new HashMap<String, Object>(getUserData());
    // Cents are converted to dollars, e.g. 1250 becomes "12.5".
    metadata.put("lifetimeValue", String.valueOf(mLifetimeValue * 0.01));

    // Create tags for the support system; the last slot holds the user tier
    String[] tags = new String[mTags.size() + 1];
    // toArray sets the slot after the elements to null, and the next line overwrites it.
    mTags.toArray(tags);
    tags[mTags.size()] = String.format("tier%s", userTier);
    metadata.put("hs-tags", tags);
    config.put("hs-custom-metadata", metadata);

    // Require an email address for the helpshift
    config.put("requireEmail", mRequireEmail);

    // Launch open FAQ screen
    AndroidUtils.runOnUIThread(new Runnable()
    {
      @Override
      public void run()
      {
        mLog.debug("Launch FAQ with config: {}", config);
        com.helpshift.Helpshift.showFAQs(mPlatformEnvironment.getCurrentActivity(), config);
        // This is set on the UI thread after showFAQs, so the next resume refetches the count.
        mLaunching = true;
      }
    });
  }

  @Override
  protected void queryNotificationsCore()
  {
    getNotificationCountAsync();
  }

  @Override
  protected void trackRevenueInUsdCore(String sku, double valueInUsd)
  {
    // Update lifetime value tracking
    mLifetimeValue += Math.round(100.0 * valueInUsd);
    mLog.debug("lifeTimeValue = {}", mLifetimeValue * 0.01);

    // Persist lifetime value tracking
    SharedPreferences.Editor prefs = getSharedPreferences().edit();
    prefs.putLong("lifetimeValue", mLifetimeValue);
    // apply persists asynchronously and does not block the caller.
    prefs.apply();
  }

  protected void getNotificationCountAsync()
  {
    AndroidUtils.runOnUIThread(new Runnable()
    {
      @Override
      public void run()
      {
        // Handlers are created on the UI thread so they bind to its Looper. They are reused across
        // queries.
        if (mCachedHandler == null)
          mCachedHandler = new NotificationCountHandler();
        if (mCachedErrorHandler == null)
          mCachedErrorHandler = new Handler();

        com.helpshift.Helpshift.getNotificationCount(mCachedHandler, mCachedErrorHandler);
      }
    });
  }

  private SharedPreferences getSharedPreferences()
  {
    return mPlatformEnvironment
        .getCurrentActivity()
        .getSharedPreferences("ACustomerSupport", Context.MODE_PRIVATE);
  }

  private int getUserTier()
  {
    // Thresholds are in cents: 0 or less gives tier 0, under $50 tier 1, under $100 tier 2, under
    // $500 tier 3, otherwise tier 4. For example, 4999 gives tier 1.
    if (mLifetimeValue <= 0l)
      return 0;
    if (mLifetimeValue < (50l * 100l))
      return 1;
    if (mLifetimeValue < (100l * 100l))
      return 2;
    if (mLifetimeValue < (500l * 100l))
      return 3;
    return 4;
  }

  private class NotificationCountHandler extends Handler
  {
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);

      // msg.obj must be a Bundle, or a ClassCastException is thrown. A missing "value" reads as 0.
      int count = ((Bundle) msg.obj).getInt("value");
      updateNotificationCount(count);
    }
  }
}
