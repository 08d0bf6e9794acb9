/*
 * Keeps local notification state for the game in one SharedPreferences file and drives
 * AlarmManager alarms that all target NotificationReceiver. Init must run first: it stores the
 * activity that every other method dereferences, writes build and store settings, dismisses shown
 * notifications and, when enabled, starts three repeating server-check alarms. Game notifications
 * are one-shot alarms whose request code is their trigger time cast to int. Each is also appended
 * to a LOG string so ClearScheduledNotifications can rebuild the same PendingIntents and cancel
 * them. SetEnabled flips the stored ENABLED flag, which defaults to true, and starts or tears down
 * the alarms to match.
 */
package com.nordanix.plugins;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

public class ANotificationManager
{
	private static final String VERSION = "2.2.2";
	
    // General Plugin Members
	private static SharedPreferences sprefs;
    /**
     * Picks the one-minute debug periods in ScheduleServerChecks and stack-trace printing in Init;
     * only Init assigns it.
     */
    private static boolean DEBUG = false;

    // SharedPreferences Settings
    public static final String SHAREDPREF_NAME = "anm";
    public static final String SHAREDPREF_KEY_LAST_UPDATE = "LAST_UPDATE";
    public static final String SHAREDPREF_KEY_ENABLED = "ENABLED";
    public static final String SHAREDPREF_KEY_DEBUG = "DEBUG";
    public static final String SHAREDPREF_KEY_SERVERURL = "SERVERURL";
    /**
     * Holds game notification records as time|message|url|source entries, each one ending in a
     * semicolon.
     */
    public static final String SHAREDPREF_KEY_LOG = "LOG";
    public static final String SHAREDPREF_KEY_BUILD_TYPE = "BUILD_TYPE";
    public static final String SHAREDPREF_KEY_GW_STORE = "GW_STORE";                // Google Wallet Playstore
    public static final String SHAREDPREF_KEY_GW_SKU = "GW_SKU";                    // Google Wallet SKU
    public static final String SHAREDPREF_KEY_GW_URL = "GW_URL";                    // Google Wallet URL
    public static final String SHAREDPREF_KEY_GW_LAST_UPDATE = "GW_LAST_UPDATE";    // Google Wallet Last Update time in ms since Jan 01, 1970.
    public static final String SHAREDPREF_KEY_GW_FREQUENCY = "GW_FREQUENCY";        // Google Wallet Check frequency in ms.

    // Activity reference
    public static Activity gameActivity;
    
    // PushURL
    public static String pushURL = "";

    // Alarm Receiver Contexts
    public static final int INDEX_LEGACY = 0;
    /**
     * Request codes for the repeating server-check alarms. All of them use the same receiver
     * class, and extras do not count when Android matches PendingIntents, so these codes are what
     * keep the alarms apart.
     */
    public static final int INDEX_S3 = 1;
    public static final int INDEX_GWALLET = 2;
    public static final int INDEX_GWALLET_FRQ = 3;

    // Check Frequencies in ms
    public static final long S3_CHECK_FREQUENCY = 1000 * 60 * 60;
    /**
     * Periods in ms: 86,400,000 is 24 hours and 3,600,000 is one hour, while each debug value of
     * 60,000 is one minute. The products are int arithmetic, which fits because 86,400,000 is
     * below 2^31.
     */
    public static final long GWALLET_CHECK_FREQUENCY = 1000 * 60 * 60 * 24;
    public static final long GWALLET_FRQ_CHECK_FREQUENCY = 1000 * 60 * 60;
    public static final long DEBUG_S3_CHECK_FREQUENCY = 1000 * 60;
    public static final long DEBUG_GWALLET_CHECK_FREQUENCY = 1000 * 60;
    public static final long DEBUG_GWALLET_FRQ_CHECK_FREQUENCY = 1000 * 60;
    
    /**
     * Mirrors DEBUG and decides whether the DEBUG key is written to or removed from the
     * preferences.
     */
    private static boolean TRUE_DEBUG = false;
    
    /**
     * Must be called before any other method here, because they all dereference gameActivity.
     * markNotificationGroupURL is saved under PUSH_URL, and the wallet arguments are stored
     * exactly as given, null included.
     */
    public static void Init( Activity zircoInstance, String markNotificationGroupURL, boolean sdkDEBUG, String buildType, String gwalletPlaystore, String gwalletSKU, String gwalletURL, String serverURL )
    {
        // init the game activity reference 
        gameActivity = zircoInstance;
        
        // init the pushURL
        pushURL = markNotificationGroupURL;

        // MUST be set before any Log statements
        DEBUG = TRUE_DEBUG = sdkDEBUG;       
        
        // The supplied serverURL is not used; a fixed override is applied instead
        String pluginURLDebugOverride = "Glucn_Push";

        Log( "Init( " + sdkDEBUG + ", " + buildType + ", " + gwalletPlaystore + ", " + gwalletSKU + ", " + gwalletURL + ", " + pluginURLDebugOverride + " )" );
        Log( "ANotificationManager Version: " + VERSION );
        Log( "ANDROID_ID: " + Settings.Secure.getString( gameActivity.getContentResolver(), "android_id" ) );

        // Reuses a preferences object that another method may already have loaded.
        if( sprefs == null )
            sprefs = gameActivity.getSharedPreferences( SHAREDPREF_NAME, Context.MODE_PRIVATE );

        // Every setting below goes out in one commit at the end, so a failure inside the version
        // check still ends with the settings saved.
        SharedPreferences.Editor edit = sprefs.edit();
        {
            // The DEBUG key is kept only when true; a non-debug run removes any value left behind
            // by an earlier debug run.
            if( TRUE_DEBUG )
                edit.putBoolean( SHAREDPREF_KEY_DEBUG, TRUE_DEBUG );
            else
                edit.remove( SHAREDPREF_KEY_DEBUG );
                
            edit.putString( SHAREDPREF_KEY_BUILD_TYPE, buildType );
            edit.putString( SHAREDPREF_KEY_GW_STORE, gwalletPlaystore );
            edit.putString( SHAREDPREF_KEY_GW_SKU, gwalletSKU );
            edit.putString( SHAREDPREF_KEY_GW_URL, gwalletURL );
            edit.putString( "PUSH_URL", pushURL );

            // The override is a non-empty constant, so the else branch always runs and the app
            // version decides whether SERVERURL is written.
            if( pluginURLDebugOverride == null || pluginURLDebugOverride.equals( "" ) ) 
            {
                edit.remove( SHAREDPREF_KEY_SERVERURL );
            }
            else
            {
                try
                {
                    // Writes the override only when versionName is not 1.0.0 and versionCode is
                    // above 100. For example, 1.0.1 with code 101 stores it, while 1.0.0, or code
                    // 100, leaves whatever SERVERURL was stored before.
                    if( gameActivity.getPackageManager().getPackageInfo( gameActivity.getPackageName(), 0 ).versionName.equals( "1.0.0" ) == false && 
                            gameActivity.getPackageManager().getPackageInfo( gameActivity.getPackageName(), 0 ).versionCode > 100 )
                    {
                        // WARNING! Game seems to be in a post-release state but issued plugin IP/URL Override!
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );
                        LogError( "**********                WARNING                **********" );
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );                        
                        LogError( "Using legacy URL override." );
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );                        
                
                        edit.putString( SHAREDPREF_KEY_SERVERURL, pluginURLDebugOverride );
                    }
                    else
                    {
                        // WARNING! Game seems to be in its initial release and issued plugin IP/URL Override!
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );
                        LogError( "**********                WARNING                **********" );
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );                        
                        LogError( "Attempted to use URL override on initial release, ignoring." );
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );
                        LogError( "***********************************************************" );
                    }
                }
                catch( Exception ex )
                {
                    // Any failure in the lookup, such as an unknown package or a null versionName,
                    // falls back to storing the override.
                    if( DEBUG )
                        ex.printStackTrace();
                    
                    edit.putString( SHAREDPREF_KEY_SERVERURL, pluginURLDebugOverride );
                }
            }

            // commit writes synchronously, so the values are on disk before the alarms below are
            // set up.
            edit.commit();
        }

        // Runs on every Init, enabled or not, so notifications already on screen are dismissed at
        // each start.
        ClearActiveNotifications();

        // ENABLED defaults to true, so a fresh install schedules the server checks.
        if( sprefs.getBoolean( SHAREDPREF_KEY_ENABLED, true ) )
            ScheduleServerChecks();
    }

    /**
     * The multiplication by 1000L is done in long arithmetic; 90 seconds adds 90,000 ms to the
     * current wall-clock time.
     */
    public static void ScheduleNotificationSecFromNow( int secondsFromNow, String message, String url )
    {
        Log( "ScheduleNotificationSecFromNow( " + secondsFromNow + ", " + message + ", " + url + " )" );
        
        // Offset current time with supplied offset
        ScheduleNotificationMillisFromEpoch( System.currentTimeMillis() + secondsFromNow * 1000L, message, url );
    }

    /**
     * Does nothing while the plugin is disabled.
     */
    public static void ScheduleNotificationMillisFromEpoch( long timeInEpochInMillis, String message, String url )
    {
        Log( "ScheduleNotificationMillisFromEpoch( " + timeInEpochInMillis + ", " + message + ", " + url + " )" );
        
        if( IsEnabled() )
        {
            // Create an alarm intent
            Intent intent = new Intent( gameActivity, NotificationReceiver.class );
            // Extras play no part in PendingIntent matching, so the alarm is identified only by
            // the receiver and the request code (int)timeInEpochInMillis. Two calls with the same
            // time share one alarm, and FLAG_UPDATE_CURRENT lets the later message and url replace
            // the earlier ones while both entries stay in LOG. The cast keeps the low 32 bits, so
            // times that differ by a multiple of 2^32 ms also collide.
            intent.putExtra( "time", timeInEpochInMillis );
            intent.putExtra( "message", message );
            intent.putExtra( "url", url );
            intent.putExtra( "source", "game" );

            // Set our alarm intent to be triggered at the specified time
            PendingIntent pendingIntent = PendingIntent.getBroadcast( gameActivity, (int)timeInEpochInMillis, intent, PendingIntent.FLAG_UPDATE_CURRENT );
            AlarmManager alarmManager = (AlarmManager)gameActivity.getSystemService( gameActivity.ALARM_SERVICE );
            // RTC_WAKEUP uses wall-clock time and wakes the device; set fires only once.
            alarmManager.set( AlarmManager.RTC_WAKEUP, timeInEpochInMillis, pendingIntent );

            if( sprefs == null )
                sprefs = gameActivity.getSharedPreferences( SHAREDPREF_NAME, Context.MODE_PRIVATE );

            // Appends rather than replaces, so LOG grows by one entry per scheduled notification
            // until ClearScheduledNotifications prunes it.
            String logStr = sprefs.getString( SHAREDPREF_KEY_LOG, "" );
            // Entry format is time|message|url|source, message and url encoded so that neither
            // holds a separator. The source goes last so the clearing pass can test it with endsWith.
            logStr += "" + timeInEpochInMillis + "|" + Uri.encode( message ) + "|" + Uri.encode( url ) + "|" + "game" + ";";

            SharedPreferences.Editor edit = sprefs.edit();
            edit.putString( SHAREDPREF_KEY_LOG, logStr );
            edit.commit();
        }
    }

    /**
     * Only dismisses notifications already shown and leaves pending alarms in place. Any failure,
     * such as a null gameActivity, is swallowed.
     */
    public static void ClearActiveNotifications()
    {
        Log( "ClearActiveNotifications()" );
        
        try
        {
            NotificationManager notificationManager = (NotificationManager) gameActivity.getSystemService( gameActivity.NOTIFICATION_SERVICE );
            notificationManager.cancelAll();
        }
        catch( Exception ex )
        {
        }
    }

    /**
     * Rebuilds each logged alarm's PendingIntent from its time and cancels it. An exception, such
     * as an entry with no pipe, ends the method before the commit, so LOG keeps all its entries
     * even though alarms earlier in the loop are already cancelled.
     */
    public static void ClearScheduledNotifications()
    {
        Log( "ClearScheduledNotifications()" );
        
        try
        {
            if( sprefs == null )
                sprefs = gameActivity.getSharedPreferences( SHAREDPREF_NAME, Context.MODE_PRIVATE );

            // Built without extras; because matching ignores extras, this intent finds alarms
            // scheduled with any message.
            Intent in = new Intent( gameActivity, NotificationReceiver.class );
            AlarmManager alarmManager = (AlarmManager)gameActivity.getSystemService( gameActivity.ALARM_SERVICE );

            String logStr = sprefs.getString( SHAREDPREF_KEY_LOG, null );

            if( logStr != null )
            {
                // LOG RECORD FORMAT
                // time|message|url|source entries separated by a semicolon...
                String newLogStr = "";
                // Every entry ends in ';', and split drops trailing empty strings, so 'a;b;' gives
                // exactly two entries.
                String[] logEntries = logStr.split( ";" );
                
                for( int entry = 0; entry < logEntries.length; entry++ )
                {
                    int firstPipePos = logEntries[entry].indexOf( "|" );
                    
                    // The time before the first pipe, cast to int, is the same request code that
                    // ScheduleNotificationMillisFromEpoch used.
                    long alarmContext = Long.parseLong( logEntries[entry].substring( 0, firstPipePos ) );
                    
                    // If plugin is disabled or the alarm was scheduled by the game, cancel the alarm
                    if( sprefs.getBoolean( SHAREDPREF_KEY_ENABLED, true )==false || logEntries[entry].endsWith( "game" ) )
                    {
                        // When called from SetEnabled(false), ENABLED has already been committed
                        // as false, so every entry is cancelled whatever its source and LOG ends
                        // up removed.
                        PendingIntent pi = PendingIntent.getBroadcast( gameActivity, (int)alarmContext, in, PendingIntent.FLAG_UPDATE_CURRENT );
                        
                        // Cancel the Alarm Based On the Alarm Context
                        alarmManager.cancel( pi );
                    }
                    // Preserve the remaining entries
                    else
                    {
                        newLogStr += logEntries[entry] + ";";
                    }
                }
                
                SharedPreferences.Editor edit = sprefs.edit();
                {
                	// Remove or store updated Log
                    if( newLogStr.equals( "" ) )
                        edit.remove( SHAREDPREF_KEY_LOG );
                    else
                        edit.putString( SHAREDPREF_KEY_LOG, newLogStr );
                    
                    edit.commit();
                }
            }
        }
        catch( Exception ex )
        {
        }
    }

    /**
     * Returns true when ENABLED has never been written.
     */
    public static boolean IsEnabled()
    {
        Log( "IsEnabled()" );
        
        if( sprefs == null )
            sprefs = gameActivity.getSharedPreferences( SHAREDPREF_NAME, Context.MODE_PRIVATE );

        return sprefs.getBoolean( SHAREDPREF_KEY_ENABLED, true );
    }

    /**
     * Commits the flag first and then acts only on a real change, found by XOR of the new and
     * stored values. A stored true (or absent) flag with isEnabled false gives true; repeating the
     * current value neither reschedules nor cancels anything.
     */
    public static void SetEnabled( boolean isEnabled )
    {
        Log( "SetEnabled(" + isEnabled + ")" );
        
        if( sprefs == null )
            sprefs = gameActivity.getSharedPreferences( SHAREDPREF_NAME, Context.MODE_PRIVATE );

        boolean stateChanged = isEnabled ^ sprefs.getBoolean( SHAREDPREF_KEY_ENABLED, true );

        SharedPreferences.Editor edit = sprefs.edit();
        edit.putBoolean( SHAREDPREF_KEY_ENABLED, isEnabled );
        edit.commit();
        
        if( stateChanged )
        {
            // Switching to disabled mode
            if( isEnabled == false )
            {
                // All notifications are considered cleared when the plugin is disabled.
                CancelServerChecks();
                ClearScheduledNotifications();
            }
            // Switching to enabled mode
            else
            {
                ScheduleServerChecks();
            }
        }
    }

    /**
     * Sets three repeating alarms under INDEX_S3, INDEX_GWALLET and INDEX_GWALLET_FRQ, with first
     * runs staggered 1, 3 and 5 seconds from now. Calling it again replaces the alarms that share
     * these PendingIntents instead of adding more, and setInexactRepeating lets the system batch
     * the firings.
     */
    private static void ScheduleServerChecks()
    {
        Log( "ScheduleServerChecks()" );
        
        // Reads sprefs below without a null check, so it relies on Init or SetEnabled having
        // loaded the preferences first.
        AlarmManager alarmManager = (AlarmManager)gameActivity.getSystemService( gameActivity.ALARM_SERVICE );

        // Schedule S3 check with server.
        Intent intent = new Intent( gameActivity, NotificationReceiver.class );
        intent.putExtra( "message", "s3check" );
        PendingIntent pendingIntent = PendingIntent.getBroadcast( gameActivity, INDEX_S3, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        // Init sets DEBUG from sdkDEBUG; a debug build gets the one-minute debug periods.
        alarmManager.setInexactRepeating( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, (DEBUG ? DEBUG_S3_CHECK_FREQUENCY : S3_CHECK_FREQUENCY) , pendingIntent );

        // Schedule Google Wallet check with server.
        Intent gwalletIntent = new Intent( gameActivity, NotificationReceiver.class );
        gwalletIntent.putExtra( "message", "gwalletcheck" );
        pendingIntent = PendingIntent.getBroadcast( gameActivity, INDEX_GWALLET, gwalletIntent, PendingIntent.FLAG_UPDATE_CURRENT );
        // A stored GW_FREQUENCY overrides the period; without it the daily default applies, or the
        // one-minute default in debug.
        long gWalletCheckFrequency = sprefs.getLong( SHAREDPREF_KEY_GW_FREQUENCY, (DEBUG ? DEBUG_GWALLET_CHECK_FREQUENCY : GWALLET_CHECK_FREQUENCY) );
        alarmManager.setInexactRepeating( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3000, gWalletCheckFrequency, pendingIntent );
        
        // Schedule Google Wallet Frequency check with server.
        Intent gwalletFreqIntent = new Intent( gameActivity, NotificationReceiver.class );
        gwalletFreqIntent.putExtra( "message", "gwalletfrequencycheck" );
        pendingIntent = PendingIntent.getBroadcast( gameActivity, INDEX_GWALLET_FRQ, gwalletFreqIntent, PendingIntent.FLAG_UPDATE_CURRENT );
        alarmManager.setInexactRepeating( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, (DEBUG ? DEBUG_GWALLET_FRQ_CHECK_FREQUENCY : GWALLET_FRQ_CHECK_FREQUENCY), pendingIntent );
    }

    /**
     * Cancels by request code alone, using one intent without extras for all four codes, since
     * matching ignores extras. It also clears INDEX_LEGACY, a code that ScheduleServerChecks does
     * not use.
     */
    private static void CancelServerChecks()
    {
        Log( "CancelServerChecks()" );
        
        AlarmManager alarmManager = (AlarmManager)gameActivity.getSystemService( gameActivity.ALARM_SERVICE );
        
        Intent intent = new Intent( gameActivity, NotificationReceiver.class );
        
        // Cancel Legacy Check
        PendingIntent pendingIntent = PendingIntent.getBroadcast( gameActivity, INDEX_LEGACY, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        alarmManager.cancel( pendingIntent );

        // Cancel S3 Check
        pendingIntent = PendingIntent.getBroadcast( gameActivity, INDEX_S3, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        alarmManager.cancel( pendingIntent );

        // Cancel Google Wallet. Check
        pendingIntent = PendingIntent.getBroadcast( gameActivity, INDEX_GWALLET, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        alarmManager.cancel( pendingIntent );
        
        // Cancel Google Wallet Frequency Check
        pendingIntent = PendingIntent.getBroadcast( gameActivity, INDEX_GWALLET_FRQ, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        alarmManager.cancel( pendingIntent );
    }

    /**
     * Both logging helpers have empty bodies, so the Log and LogError calls only build their
     * strings and print nothing.
     */
    private static void Log(String log)
    {
    }
    
    private static void LogError(String log)
    {
    }
}
