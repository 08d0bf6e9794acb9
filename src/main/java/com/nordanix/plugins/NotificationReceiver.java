package com.nordanix.plugins;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Target of every alarm ANotificationManager sets. The "message" extra names a server check
 * ("s3check", "gwalletcheck", "gwalletfrequencycheck"); any other alarm is a notification to show.
 * Nothing happens while the plugin is disabled.
 */
public class NotificationReceiver extends BroadcastReceiver
{
    private static final String TAG = "ANotificationManager";

    @Override
    public void onReceive( Context context, Intent intent )
    {
        SharedPreferences sprefs = context.getSharedPreferences( ANotificationManager.SHAREDPREF_NAME, Context.MODE_PRIVATE );

        if( sprefs.getBoolean( ANotificationManager.SHAREDPREF_KEY_ENABLED, true ) == false )
            return;

        String message = intent.getStringExtra( "message" );

        if( "s3check".equals( message ) )
            S3Check( context, sprefs );
        // Init always stores a null GW_URL, so the wallet checks have nothing to ask.
        else if( "gwalletcheck".equals( message ) || "gwalletfrequencycheck".equals( message ) )
            return;
        else
            ShowNotification( context, intent, message );
    }

    private static void ShowNotification( Context context, Intent intent, String message )
    {
        long time = intent.getLongExtra( "time", 0 );
        String url = intent.getStringExtra( "url" );

        // Tapping opens the url, or the game when there is none.
        Intent tapIntent;
        if( url != null && url.equals( "" ) == false )
            tapIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
        else
            tapIntent = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );

        PendingIntent pendingIntent = PendingIntent.getActivity( context, (int)time, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT );

        // targetSdk < 26: no channel needed.
        Notification notification = new Notification.Builder( context )
            .setSmallIcon( context.getResources().getIdentifier( "app_icon", "drawable", context.getPackageName() ) )
            .setContentTitle( context.getApplicationInfo().loadLabel( context.getPackageManager() ) )
            .setContentText( message )
            .setContentIntent( pendingIntent )
            .setAutoCancel( true )
            .build();

        NotificationManager notificationManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
        notificationManager.notify( (int)time, notification );
    }

    /**
     * Fetches the records at PUSH_URL off the main thread and schedules each future one that LOG
     * does not hold yet, so the repeated check adds nothing twice.
     */
    private static void S3Check( final Context context, final SharedPreferences sprefs )
    {
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    ScheduleRecords( context, sprefs, Fetch( sprefs.getString( "PUSH_URL", "" ) ) );
                }
                catch( Exception ex )
                {
                    Log.w( TAG, "s3check failed", ex );
                }
            }
        }.start();
    }

    private static String Fetch( String pushURL ) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection)new URL( pushURL ).openConnection();
        BufferedReader reader = new BufferedReader( new InputStreamReader( connection.getInputStream(), "UTF-8" ) );
        StringBuilder text = new StringBuilder();
        String line;

        while( (line = reader.readLine()) != null )
            text.append( line );

        reader.close();
        connection.disconnect();
        return text.toString();
    }

    /**
     * Records are time|message|url (time in epoch millis) separated by a semicolon, as in LOG.
     * Each future one becomes an alarm of source "s3" and a LOG entry, which the clearing pass keeps.
     */
    private static void ScheduleRecords( Context context, SharedPreferences sprefs, String records )
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
        String logStr = sprefs.getString( ANotificationManager.SHAREDPREF_KEY_LOG, "" );
        String newLogStr = logStr;

        for( String record : records.split( ";" ) )
        {
            String[] fields = record.trim().split( "\\|", -1 );

            if( fields.length < 3 )
                continue;

            long time = Long.parseLong( fields[0] );
            String entry = time + "|" + fields[1] + "|" + fields[2] + "|" + "s3";

            if( time <= System.currentTimeMillis() || (";" + newLogStr).contains( ";" + entry + ";" ) )
                continue;

            Intent intent = new Intent( context, NotificationReceiver.class );
            intent.putExtra( "time", time );
            intent.putExtra( "message", fields[1] );
            intent.putExtra( "url", fields[2] );
            intent.putExtra( "source", "s3" );

            PendingIntent pendingIntent = PendingIntent.getBroadcast( context, (int)time, intent, PendingIntent.FLAG_UPDATE_CURRENT );
            alarmManager.set( AlarmManager.RTC_WAKEUP, time, pendingIntent );

            newLogStr += entry + ";";
        }

        if( newLogStr.equals( logStr ) == false )
        {
            SharedPreferences.Editor edit = sprefs.edit();
            edit.putString( ANotificationManager.SHAREDPREF_KEY_LOG, newLogStr );
            edit.commit();
        }
    }
}
