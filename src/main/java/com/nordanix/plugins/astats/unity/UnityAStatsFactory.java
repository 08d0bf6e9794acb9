/*
 * Gives Unity code static entry points that all pass through to one AStatsFactory, built once on
 * class load around a UnityPlatformEnvironment. Unity hands over flat string arrays of alternating
 * keys and values, and toMap turns each into a map before the factory call.
 */
package com.nordanix.plugins.astats.unity;

import com.nordanix.plugins.astats.AStatsFactory;
import com.nordanix.plugins.astats.AStatsPlatformEnvironment;
import com.nordanix.plugins.astats.TordemexDataBuilder;
import com.nordanix.plugins.astats.tordemex.Tordemex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UnityAStatsFactory
{
    private static final AStatsPlatformEnvironment sPlatformEnvironment = new UnityPlatformEnvironment();
    private static final AStatsFactory sFactory = new AStatsFactory(sPlatformEnvironment);

    public static Tordemex createTordemex(String[] properties, boolean isRootedDevice, boolean isDebug)
    {
        return sFactory.createTordemex(toMap(properties), isDebug, null, isRootedDevice);
    }
    /**
     * Starts from the builder's default session-start and event maps for the current activity,
     * then copies the caller's pairs over them, so a caller key replaces a default with the same
     * key.
     */
    public static Tordemex createTordemex(String[] properties, boolean isDebug,String[] sessionStartData,String[] eventData)
    {
    	TordemexDataBuilder dataBuilder = new TordemexDataBuilder(sPlatformEnvironment.getCurrentActivity());
    	Map<String,String>ssData = dataBuilder.buildSessionStartData();
    	Map<String,String> evtData = dataBuilder.buildEventData();
    	Iterator<Map.Entry<String,String>> iterator = toMap(sessionStartData).entrySet().iterator();
    	while(iterator.hasNext()) {
            Map.Entry<String, String> e = iterator.next();
            ssData.put(e.getKey(),e.getValue());
        }
    	iterator = toMap(eventData).entrySet().iterator();
    	while(iterator.hasNext()) {
            Map.Entry<String, String> e = iterator.next();
            evtData.put(e.getKey(),e.getValue());
        }
        return sFactory.createTordemex(toMap(properties), isDebug, null,ssData,evtData);
    }

    public static void createNanigans(String nanigansAppId, String facebookAppID, String uid, boolean isDebug)
    {
        sFactory.createNanigans(nanigansAppId, facebookAppID, uid, isDebug);
    }

    public static void createAdX(boolean isFirstLaunch, boolean isDebug)
    {
        sFactory.createAdX(isFirstLaunch, isDebug);
    }


    private static Map<String, String> toMap(String[] strings)
    {
        Map<String, String> ret = new HashMap<String, String>();
        if(strings != null)
        {
            // Rounds the length down to even so a trailing key with no value is dropped:
            // ["a","1","b"] gives count 2 and the map {a=1}. A repeated key keeps its last value,
            // and null gives an empty map.
            int count = strings.length - (strings.length % 2);
            for(int i = 0; i < count; i += 2)
            {
                ret.put(strings[i], strings[i + 1]);
            }
        }
        return ret;
    }
}
