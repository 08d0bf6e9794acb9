package com.nordanix.plugins.acustomersupport;

import com.nordanix.plugins.astats.unity.UnityPlatformEnvironment;
import java.util.HashMap;
import java.util.Map;

public class UnityCustomerSupportFactory
{
  private static CustomerSupportFactory sFactory;

  public static UnityCustomerSupport createCustomerSupport(String gameObject,
      String[] properties,
      boolean debug,
      boolean rootedDevice)
  {

    CustomerSupport customerSupport = getFactory().createCustomerSupport(new UnityCustomerSupportCallbacks(gameObject),
        toMap(properties),
        debug,
        rootedDevice);

    return new UnityCustomerSupport(customerSupport);
  }

  private static CustomerSupportFactory getFactory()
  {
    // A single factory is created on first use, so its version is logged once.
    if (sFactory == null)
      sFactory = new CustomerSupportFactory(new UnityPlatformEnvironment());
    return sFactory;
  }

  private static Map<String, String> toMap(String[] strings)
  {
    Map<String, String> ret = new HashMap<String, String>();

    // A trailing unpaired element is dropped. For example, length 5 gives 4, so pairs (0,1) and
    // (2,3) are used.
    int count = strings.length - (strings.length % 2);
    for (int i = 0; i < count; i += 2)
      ret.put(strings[i], strings[i + 1]);

    return ret;
  }
}
