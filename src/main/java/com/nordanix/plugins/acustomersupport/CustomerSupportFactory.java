package com.nordanix.plugins.acustomersupport;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CustomerSupportFactory
{
  private ACustomerSupportPlatformEnvironment mPlatformEnvironment;

  public CustomerSupportFactory(ACustomerSupportPlatformEnvironment platformEnvironment)
  {
    mPlatformEnvironment = Preconditions.checkNotNull(platformEnvironment, "platformEnvironment == null");

    XLogger log = XLoggerFactory.getXLogger(getClass());
    log.info("CustomerSupport: {}", getVersion());
  }

  public static String getVersion()
  {
    return "1.0.6";
  }

  /**
   * Create a new customer support instance
   * 
   * @param callbacks
   *          making feedback calls to
   * @param properties
   *          from the application config
   * @param debug
   *          debug flag (unused)
   * @param rootedDevice
   *          true if the device is rooted
   * @return a new instance of customer support
   */
  public CustomerSupport createCustomerSupport(CustomerSupport.Callbacks callbacks,
      Map<String, String> properties,
      boolean debug,
      boolean rootedDevice)
  {
    Preconditions.checkNotNull(callbacks, "callbacks == null");
    Preconditions.checkNotNull(properties, "properties == null");

    String apiKey = properties.get("ACS_HELPSHIFT_API_KEY");
    String domain = properties.get("ACS_HELPSHIFT_DOMAIN");
    String appId = properties.get("ACS_HELPSHIFT_APP_ID");

    // Default domain
    if (Strings.isNullOrEmpty(domain))
      domain = "app.helpshift.example";

    CustomerSupport ret;
    // The domain was already defaulted, so only a missing API key or app id can fail this test.
    // That yields the inert base implementation.
    if (!Strings.isNullOrEmpty(apiKey) && !Strings.isNullOrEmpty(domain) && !Strings.isNullOrEmpty(appId))
    {
      // A set, so a BUILD_TYPE equal to "rooted" produces one tag, not two.
      Collection<String> tags = new HashSet<String>();

      if (rootedDevice)
        tags.add("rooted");

      String buildType = properties.get("BUILD_TYPE");
      if (!Strings.isNullOrEmpty(buildType))
        tags.add(buildType);

      int tierConversationEnabled = 0;
      String sTierConversationEnabled = properties.get("ACS_HELPSHIFT_CONVERSATION_ENABLED_TIER");
      if (!Strings.isNullOrEmpty(sTierConversationEnabled))
        tierConversationEnabled = Integer.parseInt(sTierConversationEnabled);

      ret = new Helpshift(mPlatformEnvironment,
          callbacks,
          apiKey,
          domain,
          appId,
          tags,
          tierConversationEnabled);
    }
    else
    {
      ret = new CustomerSupport(callbacks);
    }

    // Both kinds are initialized here, so callers always receive an initialized instance.
    ret.init();

    return ret;
  }
}
