/*
 * Watches device temperature and per-app CPU load from a background service and turns what it
 * finds into rate-limited warning notifications, alongside a static helper that posts an analytics
 * heartbeat. scheduledCheckTemp reads the temperature, publishes changes over EventBus and calls
 * checkTemperaturNotification; on a sharp rise, that method samples CPU use through getRunningApp
 * and getCpuUsage and hands off to a TempCheckThread. The thread re-checks in tempCheckLoop and,
 * if the load persists, goes through temperatureHightCpuScan and tryShowNotification to
 * showNotification. Shared preferences hold the per-type and daily counters and the last-show
 * times that all these gates read and write. The runningApps list is filled by the sampling
 * methods and read by the worker thread, and tempCheckBusy keeps only one check in flight.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.support.v4.app.NotificationCompat;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ApkManagerActivity;
import com.fentedex.powerclean.activity.CPUBoostActivity;
import com.fentedex.powerclean.activity.GameBoostActivity;
import com.fentedex.powerclean.activity.JunkClearActivity;
import com.fentedex.powerclean.activity.NetSpeedActivity;
import com.fentedex.powerclean.activity.PowerBoostActivity;
import com.fentedex.powerclean.activity.TaskActivity;
import com.fentedex.powerclean.service.fentedexService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The constructor is private, so callers get the single instance through initInstance and release
 * it through unregister.
 */
public class PerformanceMonitor
{
    /**
     * The single shared monitor, created by initInstance and cleared by unregister.
     */
    private static PerformanceMonitor instance;
    /**
     * Minimum gap of 7,200,000 ms, which is two hours, that tryShowNotification requires between
     * two shows of the memory, CPU, junk-frequency, junk-size and temperature notifications.
     */
    private final long                 notifyIntervalMs    = 7200000L;
    private AppContextHolder           appConfig;
    private ApplicationEx              app;
    private ActivityManager            activityManager;
    private TempNotificationConfig     tempConfig;
    /**
     * Filled by getRunningApp and sorted by getCpuUsage so that index 0 is the busiest process;
     * the temperature worker thread reads index 0.
     */
    private List<ProcessInfo>          runningApps         = new ArrayList<ProcessInfo>();
    /**
     * The same kind of snapshot as runningApps, but for on-demand scans, so that a manual scan
     * never replaces the list a running temperature check is reading.
     */
    private List<ProcessInfo>          manualApps          = new ArrayList<ProcessInfo>();
    /**
     * Holds at most one copy of the busiest runningApps entry, rebuilt on each flag 1 scan.
     */
    private List<ProcessInfo>          tempHighCpuApps     = new ArrayList<ProcessInfo>();
    /**
     * Holds at most one copy of the busiest manualApps entry; this list object is what a flag 2
     * scan posts in a ContentHolder.
     */
    private List<ProcessInfo>          tempHighCpuManualApps = new ArrayList<ProcessInfo>();
    private List<ProcessInfo>          pendingApps         = new ArrayList<ProcessInfo>();
    private fentedexService               service;
    int                                checkCount          = 0;
    int                                sampleCount         = 0;
    /**
     * Temperature seen on the previous checkTemperaturNotification pass: the CPU reading, or the
     * battery reading when the CPU reading is 0. A value of 0 means no sample yet and switches off
     * that comparison.
     */
    int                                lastTemp            = 0;
    /**
     * Time of the last MemoryStats event; checkTemperaturNotification waits until
     * getBoostIntervalforTemp ms have passed since this time.
     */
    long                               lastEventTime       = 0;
    /**
     * The sample before lastTemp, so a jump can be measured against either of the last two passes.
     */
    int                                prevTemp            = 0;
    /**
     * Set when a TempCheckThread is started and cleared when tempCheckLoop ends, so later calls
     * skip while a check is in progress.
     */
    boolean                            tempCheckBusy       = false;
    boolean                            pending             = false;
    long                               lastStamp           = 0;
    /**
     * The most recently started worker thread; nothing joins or interrupts it.
     */
    TempCheckThread                    tempThread;

    /**
     * Keeps the service for system services, resources and preferences. Registration is guarded
     * because greenrobot EventBus throws if the same subscriber is registered twice.
     */
    private PerformanceMonitor( fentedexService service )
    {
        this.service = service;
        app = (ApplicationEx) service.getApplication();
        // Cached here and reused by every sampling method and by the process-kill handler.
        activityManager = (ActivityManager) service.getSystemService( service.ACTIVITY_SERVICE );
        initConfig();
        lastStamp = 0;
        tempCheckBusy = false;
        pending = false;
        if( !EventBus.getDefault().isRegistered( this ) )
        {
            EventBus.getDefault().register( this );
        }
    }

    /**
     * Synchronized so concurrent callers share one instance. Once it exists, later calls return it
     * and ignore the service they pass, until unregister clears it.
     */
    public static synchronized PerformanceMonitor initInstance( fentedexService service )
    {
        if( instance != null )
            return instance;
        instance = new PerformanceMonitor( service );
        return instance;
    }

    /**
     * Reads the aggregate cpu line of /proc/stat. That line has two spaces after the label, so
     * splitting on single spaces leaves an empty field 1. Fields 2 to 8 are then user, nice,
     * system, idle, iowait, irq and softirq jiffies, and all seven are summed. Returns 0 if the
     * file can't be read or the line is too short.
     */
    public static long getTotalCpuTime()
    {
        long totalCpuTime = 0;
        try
        {
            BufferedReader reader = new BufferedReader( new InputStreamReader( new FileInputStream( "/proc/stat" ) ), 2048 );
            String line = reader.readLine();
            reader.close();
            String[] fields = line.split( " " );
            // Needs index 8, so at least nine fields.
            if( fields.length > 8 )
            {
                // Idle time is included, so the sum is total elapsed CPU time and not only busy
                // time; deltas of it work as the denominator of a usage share.
                totalCpuTime = Long.parseLong( fields[ 2 ] ) + Long.parseLong( fields[ 3 ] ) + Long.parseLong( fields[ 4 ] )
                        + Long.parseLong( fields[ 6 ] ) + Long.parseLong( fields[ 5 ] ) + Long.parseLong( fields[ 7 ] );
                totalCpuTime = totalCpuTime + Long.parseLong( fields[ 8 ] );
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return totalCpuTime;
    }

    /**
     * Reads /proc/<pid>/stat and sums fields 13 to 16, which are utime, stime, cutime and cstime
     * in clock ticks. That is the same unit as getTotalCpuTime, so the two deltas can be divided.
     * A pid of 0 or less, an unreadable file or a short line all give 0.
     */
    public static long getAppCpuTime( int pid )
    {
        long appCpuTime = 0;
        try
        {
            // Skips building a path for a pid that can't exist, returning 0 directly.
            if( pid > 0 )
            {
                BufferedReader reader = new BufferedReader( new InputStreamReader( new FileInputStream( "/proc/" + pid + "/stat" ) ), 2048 );
                String line = reader.readLine();
                reader.close();
                String[] fields = line.split( " " );
                // Needs index 16, so at least seventeen fields.
                if( fields.length > 16 )
                {
                    appCpuTime = Long.parseLong( fields[ 13 ] ) + Long.parseLong( fields[ 14 ] ) + Long.parseLong( fields[ 15 ] );
                    appCpuTime = appCpuTime + Long.parseLong( fields[ 16 ] );
                }
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return appCpuTime;
    }

    /**
     * Builds one JSON analytics record and posts it over HTTP on the calling thread, blocking it
     * for the whole round trip. Every failure is caught and printed, and nothing is returned, so
     * callers can't tell whether the send worked.
     */
    public static void postData( ApplicationEx app, Map<String, String> extras, String type )
    {
        JSONObject jsonObject = new JSONObject();
        // The device identifier from Settings.Secure, sent as "aid".
        final String android_id = Settings.Secure.getString( app.getContentResolver(), Settings.Secure.ANDROID_ID );
        try
        {
            SharedPreferences spf = app.getGlobalSettingPreference();
            jsonObject.put( "aid", android_id );
            jsonObject.put( "ch", AnalyticsConfig.getCh() );
            jsonObject.put( "sub_ch", AnalyticsConfig.getSubCh() );
            jsonObject.put( "type", type );
            jsonObject.put( "client", AnalyticsConfig.getClientID() );
            try
            {
                // A failed version lookup only leaves "ver" out; the rest of the record is still
                // sent.
                jsonObject.put( "ver", app.getPackageManager().getPackageInfo( app.getPackageName(), 0 ).versionCode );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
            jsonObject.put( "model", HardwareInfo.getDeviceModel() );
            jsonObject.put( "osver", HardwareInfo.getOSVersion() );
            // Extras are added last, so an extra whose key matches a standard field replaces that
            // field.
            if( extras != null )
            {
                for( String s1 : extras.keySet() )
                {
                    jsonObject.put( s1, extras.get( s1 ) );
                }
            }
            HttpPost httpPost = new HttpPost( ApplicationEx.serverUrl( "https://analytics-host.example/api.php" ) );
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add( new BasicNameValuePair( "data", jsonObject.toString() ) );
            // The sig parameter is an MD5 hash of the same JSON string that is sent as data,
            // wrapped in fixed text on both sides, so it has to be computed from that exact
            // toString output.
            final String signature = DisplayUtils.MD5Encode( "SIGN_SALT_PREFIX" + jsonObject.toString() + "SIGN_SALT_SUFFIX" );
            params.add( new BasicNameValuePair( "sig", signature ) );
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try
            {
                // Form-encodes the two parameters as UTF-8; an encoding or network failure lands
                // in the catches below without touching preferences.
                httpPost.setEntity( new UrlEncodedFormEntity( params, "UTF-8" ) );
                HttpResponse httpResponse = httpClient.execute( httpPost );
                // Only an HTTP 200 records the heartbeat; any other status leaves the stored day
                // and time unchanged.
                if( httpResponse.getStatusLine().getStatusCode() == 200 )
                {
                    // Reads the response body in full and discards it.
                    EntityUtils.toString( httpResponse.getEntity() );

                    SharedPreferences.Editor editor = spf.edit();
                    // Stores the day of the year and the wall-clock milliseconds of the last
                    // successful send.
                    editor.putInt( "heart_beat_day2", DateTimeUtils.getTodayDayInYear() );
                    editor.putLong( "heart_beat_time1", System.currentTimeMillis() );
                    editor.commit();
                }
            }
            catch( ClientProtocolException e )
            {
                e.printStackTrace();
            }
            catch( IOException e )
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs on success and on failure, so each call's client releases its connections;
                // every call creates a fresh client.
                httpClient.getConnectionManager().shutdown();
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * EventBus runs onEventAsync handlers on a background thread. Each MemoryStats event delays
     * the next temperature check, because that check needs getBoostIntervalforTemp ms to pass
     * since this time.
     */
    public void onEventAsync( MemoryStats memoryStats )
    {
        lastEventTime = System.currentTimeMillis();
    }

    /**
     * Fetches the shared config holders; tempConfig supplies every threshold, jump size and
     * interval used on the temperature path.
     */
    private void initConfig()
    {
        appConfig = AppContextHolder.getInstance( app );
        tempConfig = TempNotificationConfig.getInstance( app );
    }

    /**
     * Clears the singleton first, so the next initInstance builds a fresh monitor, then stops
     * event delivery to this one.
     */
    public void unregister()
    {
        instance = null;
        if( EventBus.getDefault().isRegistered( this ) )
        {
            EventBus.getDefault().unregister( this );
        }
    }

    public void onEventAsync( ScanResult checkEvent )
    {
    }

    /**
     * Reads the current temperature and, while the source is still unverified, cross-checks it
     * against the sensor. If the value changed, it pushes the new value to the temperature
     * monitor, EventBus listeners, the service notification and the warning check.
     */
    public void scheduledCheckTemp()
    {
        int temp = SystemInfoUtils.getTempBySys( service.getApplicationContext() );

        // Source verification keeps running on every call until "isCheckedCPU" becomes true.
        if( !app.getGlobalSettingPreference().getBoolean( "isCheckedCPU", false ) )
        {
            try
            {
                // Counts readings that agree with the sensor, starting from 1. Example: matching
                // readings on counts 1 to 5 raise the count to 6; the next call sees 6 % 6 == 0,
                // resets the count and blacklists the path.
                int count = app.getGlobalSettingPreference().getInt( "isCheckedCPUCount", 1 );
                if( count % 6 != 0 )
                {
                    int temp1 = SystemInfoUtils.getTemperatureSensor();
                    // A zero on either side, or any mismatch, ends verification for good by
                    // setting "isCheckedCPU".
                    if( temp == 0 || temp1 == 0 || temp != temp1 )
                    {
                        app.getGlobalSettingPreference().edit().putBoolean( "isCheckedCPU", true ).commit();
                    }
                    else
                    {
                        app.getGlobalSettingPreference().edit().putInt( "isCheckedCPUCount", count + 1 ).commit();
                    }
                }
                else
                {
                    // The count goes back to 1, so the next temperature source is verified from
                    // the start.
                    app.getGlobalSettingPreference().edit().putInt( "isCheckedCPUCount", 1 ).commit();
                    clearTempPath( count );
                    // Re-reads after the path was cleared, so the rest of this call uses whatever
                    // source is picked next.
                    temp = SystemInfoUtils.getTempBySys( service.getApplicationContext() );
                }
            }
            catch( Exception e )
            {
            }
        }

        // Only a reading that differs from ApplicationEx.cpuTemp, or a missing CPU reading,
        // triggers the update and the warning check; an unchanged value ends the call here.
        if( ApplicationEx.cpuTemp == 0 || temp != ApplicationEx.cpuTemp )
        {
            // The static temperature monitor may be absent, in which case only the event, the
            // notification refresh and the warning check run.
            if( fentedexService.tempMonitor != null )
            {
                fentedexService.tempMonitor.setGlobal_temp( temp, 0 );
            }
            // Carries both the battery and the CPU temperature to EventBus subscribers.
            TempHolder tempHolder = new TempHolder( ApplicationEx.batteryTemp );
            tempHolder.setCpuTemp( ApplicationEx.cpuTemp );
            EventBus.getDefault().post( tempHolder );
            service.showNotification();
            // Runs the rise check on this same thread, including any CPU sampling it starts.
            checkTemperaturNotification();
        }

    }

    // Blacklists the current temperature path so another source is used next time
    private void clearTempPath( int count )
    {
        String tmpPath = ApplicationEx.tempFilePath;
        // The path is stored as both key and value in the blacklist preferences.
        SystemInfoUtils.getTempBlackListSharePrefer( service.getApplicationContext() ).edit().putString( tmpPath, tmpPath ).commit();
        // Both the stored path and the in-memory copy are cleared, so neither still points at the
        // blacklisted file.
        SystemInfoUtils.getGlobalSharePreference( service.getApplicationContext() ).edit().putString( "global_temp_path", null ).commit();
        ApplicationEx.tempFilePath = null;
    }

    /**
     * Logs the event, then posts notification type 1.
     */
    private void showMemoryWarning( ScanResultItem item )
    {
        AnalyticsLogger.logEvent( "memoryWarningShowNotification" );
        showNotification( 1, item );
    }

    /**
     * Builds and posts one warning notification per type: 1 memory, 2 CPU, 3 rarely used apps, 4
     * junk frequency, 5 temperature, 6 junk size, 7 restarting service, 9 new game and 10 network
     * protection. Each branch cancels its id, builds an intent for the matching screen carrying
     * the item's desc and show time, wraps it in custom RemoteViews and posts it. Types 1, 2, 5
     * and 7 share id 11, so one replaces another, and types 4 and 6 share id 7. Any exception is
     * swallowed.
     */
    private void showNotification( int type, ScanResultItem item )
    {
        try
        {
            NotificationManager mNotificationManager = (NotificationManager) this.service.getSystemService( "notification" );
            if( type == 1 )
            {
                // Cancels first so the new notification reappears instead of silently updating the
                // one already in id 11.
                mNotificationManager.cancel( 11 );
                Intent intent = new Intent( this.service, TaskActivity.class );
                intent.putExtra( "fromNotifyMem", item.desc );
                intent.putExtra( "fromNotifyShowTime", item.showTime );
                intent.putExtra( "fromWarning", 1 );
                // Using the current time as the request code makes each PendingIntent distinct.
                // FLAG_CANCEL_CURRENT drops any older intent that has the same code, so the extras
                // delivered are this item's. The cast to int truncates the time, but the value
                // still differs between calls.
                PendingIntent contentIntent = PendingIntent.getActivity( this.service, ( int ) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT );

                RemoteViews views = buildNotificationView( this.service.getResources().getString( R.string.memory_notify_ticker2 ),
                        Html.fromHtml( this.service.getString( R.string.memory_used_reminder, String.valueOf( item.value ) ) ),
                        this.service.getResources().getString( R.string.boost ), 0 );

                // Auto-cancel removes the notification once it is tapped; the RemoteViews replace
                // the standard layout, and the title remains as a fallback.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        this.service ).setSmallIcon( R.drawable.lion_icon ).setContentTitle( this.service.getResources().getString( R.string.memory_notify_ticker2 ) ).setAutoCancel( true ).setContent( views ).setContentIntent( contentIntent );
                mNotificationManager.notify( 11, mBuilder.build() );

                AnalyticsLogger.sendNotification( "Memory Warning" );
            }
            else if( type == 4 )
            {
                // Both junk branches also set the app badge through updateJunkDot before posting.
                updateJunkDot();
                mNotificationManager.cancel( 7 );
                Intent intent = new Intent( this.service, JunkClearActivity.class );
                intent.putExtra( "fromJunkFeqCheck", item.desc );
                intent.putExtra( "fromNotifyShowTime", item.showTime );
                intent.putExtra( "fromWarning", 1 );
                PendingIntent contentIntent = PendingIntent.getActivity( this.service, ( int ) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT );

                // The ticker string is formatted with the junk value and parsed as HTML, and the
                // same text is used as the title.
                RemoteViews views = buildNotificationView( Html.fromHtml( this.service.getResources().getString( R.string.junksize_notify_ticker, String.valueOf( item.value ) ) ),
                        Html.fromHtml( this.service.getString( R.string.notifi_junkclean_msg ) ), this.service.getResources().getString( R.string.clean ), 0 );

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        this.service ).setSmallIcon( R.drawable.lion_icon ).setContentTitle( Html.fromHtml( this.service.getResources().getString( R.string.junksize_notify_ticker, String.valueOf( item.value ) ) ) ).setAutoCancel( true ).setContent( views ).setContentIntent( contentIntent );
                mNotificationManager.notify( 7, mBuilder.build() );

                AnalyticsLogger.sendNotification( "Junk Clean Fre" );
            }
            else if( type == 3 )
            {
                mNotificationManager.cancel( 6 );
                Intent intent = new Intent( this.service, ApkManagerActivity.class );
                intent.putExtra( "fromAppUsageCheck", item.desc );
                intent.putExtra( "fromNotifyShowTime", item.showTime );
                intent.putExtra( "notification2activity", 1 );
                intent.putExtra( "fromWarning", 1 );
                PendingIntent contentIntent = PendingIntent.getActivity( this.service, ( int ) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT );

                // The count of rarely used apps goes into the HTML title; the extra
                // notification2activity tells the target screen it was opened from here.
                RemoteViews views = buildNotificationView( Html.fromHtml( this.service.getString( R.string.setting_appusage_reminder_summary, String.valueOf( item.value ) ) ),
                        this.service.getString( R.string.notifi_appusage_msg ), this.service.getString( R.string.string_check ), 0 );
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        this.service ).setSmallIcon( R.drawable.lion_icon ).setContentTitle( Html.fromHtml( this.service.getString( R.string.setting_appusage_reminder_summary, String.valueOf( item.value ) ) ) ).setAutoCancel( true )
                        .setContent( views ).setContentIntent( contentIntent );
                mNotificationManager.notify( 6, mBuilder.build() );
                AnalyticsLogger.sendNotification( "App Rarely Use" );
            }
            else if( type == 7 )
            {
                mNotificationManager.cancel( 11 );
                Intent intent;
                // On API 16 and up this opens the power boost screen for the single package; older
                // versions open the task list, with the package and count as extras.
                if( Build.VERSION.SDK_INT >= 16 )
                {
                    intent = PowerBoostActivity.createStartIntent( this.service, false, true, item.packageName );
                    intent.putExtra( "fromToolBar", 1 );
                    intent.putExtra( "fromWarning", 1 );
                }
                else
                {
                    intent = new Intent( this.service, TaskActivity.class );
                    intent.putExtra( "fromRestartServiceNotify", item.desc );
                    intent.putExtra( "auto_pkg", item.packageName );
                    intent.putExtra( "auto_count", item.value );
                    intent.putExtra( "fromNotifyShowTime", item.showTime );
                    intent.putExtra( "fromWarning", 1 );
                }
                PendingIntent contentIntent = PendingIntent.getActivity( this.service, ( int ) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT );
                RemoteViews views = buildNotificationView( this.service.getResources().getString( R.string.restartservice_notify_ticker ),
                        Html.fromHtml( this.service.getString( R.string.notifi_restartservice_msg, String.valueOf( item.value ) ) ), this.service.getString( R.string.btn_fix ), 0 );

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        this.service ).setSmallIcon( R.drawable.lion_icon ).setContentTitle( this.service.getResources().getString( R.string.restartservice_notify_ticker ) ).setAutoCancel( true ).setContent( views )
                        .setContentIntent( contentIntent );
                mNotificationManager.notify( 11, mBuilder.build() );

                AnalyticsLogger.sendNotification( "Restart App" );
            }
            else if( type == 6 )
            {
                updateJunkDot();
                mNotificationManager.cancel( 7 );
                Intent intent = new Intent( this.service, JunkClearActivity.class );
                intent.putExtra( "fromJunkCleanNotifyCheck", item.desc );
                intent.putExtra( "fromNotifyShowTime", item.showTime );
                intent.putExtra( "fromWarning", 1 );
                PendingIntent contentIntent = PendingIntent.getActivity( this.service, ( int ) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT );

                RemoteViews views = buildNotificationView( Html.fromHtml( this.service.getResources().getString( R.string.junksize_notify_ticker, String.valueOf( item.value ) ) ),
                        Html.fromHtml( this.service.getString( R.string.notifi_junkclean_msg ) ), this.service.getString( R.string.clean ), 0 );

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        this.service ).setSmallIcon( R.drawable.lion_icon ).setContentTitle( Html.fromHtml( this.service.getResources().getString( R.string.junksize_notify_ticker, String.valueOf( item.value ) ) ) )
                        .setAutoCancel( true ).setContent( views ).setContentIntent( contentIntent );
                mNotificationManager.notify( 7, mBuilder.build() );

                AnalyticsLogger.sendNotification( "Junk Clean" );
            }

            else if( type == 2 )
            {
                mNotificationManager.cancel( 11 );
                // item.value is rounded so the title shows a whole percentage.
                int cpustate = Math.round( item.value );
                Intent intent = new Intent( this.service, CPUBoostActivity.class );
                intent.putExtra( "click", 0 );
                intent.putExtra( "fromCPUNotify", item.desc );
                intent.putExtra( "fromNotifyShowTime", item.showTime );
                intent.putExtra( "fromWarning", 1 );
                // Uses an uptime-based request code with FLAG_UPDATE_CURRENT, so an existing
                // PendingIntent with the same code gets its extras replaced instead of being
                // cancelled.
                PendingIntent contentIntent = PendingIntent.getActivity( this.service, ( int ) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT );
                RemoteViews views = buildNotificationView( Html.fromHtml( this.service.getString( R.string.cpu_notify_ticker, String.valueOf( cpustate ) ) ), this.service.getString( R.string.cpu_used_notify ),
                        this.service.getString( R.string.btn_fix ), 0 );

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        this.service ).setSmallIcon( R.drawable.lion_icon ).setContentTitle( Html.fromHtml( this.service.getString( R.string.cpu_notify_ticker, String.valueOf( cpustate ) ) ) ).setAutoCancel( true )
                        .setContent( views ).setContentIntent( contentIntent );
                mNotificationManager.notify( 11, mBuilder.build() );
                AnalyticsLogger.sendNotification( "Cpu Warning" );
            }
            else if( type == 5 )
            {
                mNotificationManager.cancel( 11 );

                Spanned contenttext;
                // The limit shown comes from the "temp_value" preference, falling back to the
                // configured threshold.
                if( app.isCelsius() )
                {
                    contenttext = Html.fromHtml( this.service.getString( R.string.temp_reminder_notify_c,
                            app.getGlobalSettingPreference().getString( "temp_value", String.valueOf( tempConfig.getTempThresholdforTempNotification() ) ) ) );
                }
                else
                {
                    // Fahrenheit mode parses the value as an integer before converting it; a
                    // non-numeric preference throws here, and the outer catch drops the
                    // notification.
                    int tempvalue = Integer.valueOf( app.getGlobalSettingPreference().getString( "temp_value", String.valueOf( tempConfig.getTempThresholdforTempNotification() ) ) );
                    tempvalue = SystemInfoUtils.temperatureConvert2Fahrenheit( tempvalue );
                    contenttext = Html.fromHtml( this.service.getString( R.string.temp_reminder_notify_f, String.valueOf( tempvalue ) ) );
                }
                Intent intent = new Intent( this.service, CPUBoostActivity.class );
                intent.putExtra( "click", 1 );
                intent.putExtra( "fromTemperatureNotify", item.desc );
                intent.putExtra( "fromNotifyShowTime", item.showTime );
                // Temperature notifications set fromWarning to 2 and the game one to 3; the other
                // types set it to 1.
                intent.putExtra( "fromWarning", 2 );
                PendingIntent contentIntent = PendingIntent.getActivity( this.service, ( int ) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT );
                // The button label differs from the CPU notification, although both open the same
                // screen, told apart by the click extra.
                RemoteViews views = buildNotificationView( this.service.getResources().getString( R.string.temp_notify_ticker2 ), contenttext, this.service.getString( R.string.string_cool ), 0 );

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        this.service ).setSmallIcon( R.drawable.lion_icon ).setContentTitle( this.service.getResources().getString( R.string.temp_notify_ticker2 ) ).setAutoCancel( true ).setContent( views )
                        .setContentIntent( contentIntent );
                mNotificationManager.notify( 11, mBuilder.build() );
                AnalyticsLogger.sendNotification( "Temp Warning" );
            }
            else if( type == 9 )
            {
                mNotificationManager.cancel( 12 );
                String packageName = item.packageName;
                // Turns the package name into a display name for the message.
                String name = StorageHelper.getNameByPackage( this.service, packageName );
                Intent intent = new Intent( this.service, GameBoostActivity.class );
                intent.putExtra( "fromWarning", 3 );
                PendingIntent contentIntent = PendingIntent.getActivity( this.service, ( int ) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT );

                RemoteViews views = buildNotificationView( this.service.getString( R.string.game_notify_ticker ),
                        Html.fromHtml( this.service.getString( R.string.game_installed_notify, name ) ), this.service.getString( R.string.boost ), 0 );

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        this.service ).setSmallIcon( R.drawable.lion_icon ).setContentTitle( this.service.getString( R.string.game_notify_ticker ) ).setAutoCancel( true ).setContent( views )
                        .setContentIntent( contentIntent );
                mNotificationManager.notify( 12, mBuilder.build() );

                AnalyticsLogger.sendNotification( "Add Game" );
            }
            else if( type == 10 )
            {
                mNotificationManager.cancel( 13 );
                Intent intent = new Intent( this.service, NetSpeedActivity.class );
                // CLEAR_TOP brings an existing instance of the speed screen to the front instead
                // of stacking another.
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.putExtra( "bar_to_speed", true );
                intent.putExtra( "fromWarning", 1 );
                PendingIntent contentIntent = PendingIntent.getActivity( this.service, ( int ) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT );

                // Uses the network-speed layouts, not buildNotificationView.
                RemoteViews views = buildNetSpeedView( this.service.getResources().getString( R.string.tools_bar_notprotected ), this.service.getString( R.string.tools_bar_notprotected_des ),
                        this.service.getString( R.string.protect_card ), 0 );

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        this.service ).setSmallIcon( R.drawable.lion_icon ).setContentTitle( this.service.getResources().getString( R.string.open_protect ) ).setAutoCancel( true ).setContent( views )
                        .setContentIntent( contentIntent );
                mNotificationManager.notify( 13, mBuilder.build() );
                AnalyticsLogger.sendNotification( "Network Speed Protect" );
            }
        }
        catch( Exception e )
        {
        }
    }

    /**
     * Picks the dark layout below API 21 and the standard one from 21 on. Both layouts share the
     * same three text ids, so callers fill the title, content and button the same way.
     */
    private RemoteViews buildNotificationView( CharSequence title, CharSequence content, CharSequence button, int res )
    {
        RemoteViews contentView;
        if( Build.VERSION.SDK_INT < 21 )
        {
            contentView = new RemoteViews( service.getPackageName(), R.layout.layout_warn_notification_black );
            contentView.setTextViewText( R.id.txt_warn_notification_title, title );
            contentView.setTextViewText( R.id.txt_warn_notification_content, content );
            contentView.setTextViewText( R.id.txt_warn_notification_button, button );
        }
        else
        {
            contentView = new RemoteViews( service.getPackageName(), R.layout.layout_warn_notification );
            contentView.setTextViewText( R.id.txt_warn_notification_title, title );
            contentView.setTextViewText( R.id.txt_warn_notification_content, content );
            contentView.setTextViewText( R.id.txt_warn_notification_button, button );
        }

        return contentView;
    }

    /**
     * Same as buildNotificationView, but with the network-speed layouts.
     */
    private RemoteViews buildNetSpeedView( CharSequence title, CharSequence content, CharSequence button, int res )
    {
        RemoteViews contentView;
        if( Build.VERSION.SDK_INT < 21 )
        {
            contentView = new RemoteViews( service.getPackageName(), R.layout.layout_warn_notification_black_netspeed );
            contentView.setTextViewText( R.id.txt_warn_notification_title, title );
            contentView.setTextViewText( R.id.txt_warn_notification_content, content );
            contentView.setTextViewText( R.id.txt_warn_notification_button, button );
        }
        else
        {
            contentView = new RemoteViews( service.getPackageName(), R.layout.layout_warn_notification_netspeed );
            contentView.setTextViewText( R.id.txt_warn_notification_title, title );
            contentView.setTextViewText( R.id.txt_warn_notification_content, content );
            contentView.setTextViewText( R.id.txt_warn_notification_button, button );
        }

        return contentView;
    }

    private void showNetSpeedWarning( ScanResultItem item )
    {
        AnalyticsLogger.logEvent( "网速保护通知提示" );
        // Logs the event, then posts notification type 10.
        showNotification( 10, item );
    }

    private void showJunkFreqNotification( ScanResultItem item )
    {
        AnalyticsLogger.logEvent( "NotificationFromJunkFrequency" );
        // Logs the event, then posts notification type 4.
        showNotification( 4, item );
    }

    private void showAppRarelyUsed( ScanResultItem item )
    {
        AnalyticsLogger.logEvent( "NotificationFromAppRarelyUsed" );
        showNotification( 3, item );
    }

    private void showRestartService( ScanResultItem item )
    {
        AnalyticsLogger.logEvent( "restartServiceWarningShowNotification" );
        // Logs the event, then posts notification type 7.
        showNotification( 7, item );
    }

    private void showJunkClean( ScanResultItem item )
    {
        AnalyticsLogger.logEvent( "NotificationFromjunkClean" );
        showNotification( 6, item );
    }

    private void showCheckUpdate( ScanResultItem item )
    {
        AnalyticsLogger.logEvent( "NotificationFromCheckUpdate" );
        showNotification( 8, item );
    }

    private void showCpuWarning( ScanResultItem item )
    {
        AnalyticsLogger.logEvent( "cpuWarningShowNotification" );
        // Logs the event, then posts notification type 2.
        showNotification( 2, item );
    }

    private void showTempWarning( ScanResultItem item )
    {
        AnalyticsLogger.logEvent( "temperatureShowNotification" );
        // Logs the event, then posts notification type 5.
        showNotification( 5, item );
    }

    private void showGameAdded( ScanResultItem item )
    {
        AnalyticsLogger.logEvent( "新装游戏添加到游戏加速提示" );
        showNotification( 9, item );
    }

    /**
     * Rebuilds runningApps from running processes and then from running services, skipping
     * ignore-listed and mandatory system packages. Each entry gets a first sample of the total and
     * per-process CPU time, which getCpuUsage later subtracts from a second sample.
     */
    public void getRunningApp()
    {
        runningApps.clear();
        // On newer Android versions this list may hold only the caller's own processes; the
        // services pass below adds more entries where the platform allows it.
        List<ActivityManager.RunningAppProcessInfo> lists = activityManager.getRunningAppProcesses();
        final Set<String> appsSet = new HashSet<String>();
        PackageManager pm = service.getPackageManager();
        for( int i = 0; i < lists.size(); i++ )
        {
            int pid = lists.get( i ).pid;
            try
            {
                // Process names that aren't installed package names, such as names with a
                // ":suffix", make getApplicationInfo throw, and the catch skips that process.
                ApplicationInfo info = pm.getApplicationInfo( lists.get( i ).processName, 0 );
                ProcessInfo process = new ProcessInfo();
                if( !ApplicationEx.ignorePackages.contains( lists.get( i ).processName ) && !IgnoreListManager.getMustIgnoreSysPkg().contains( lists.get( i ).processName ) )
                {
                    process.setProcess_PackgeName( lists.get( i ).processName );
                    String process_name = info.loadLabel( pm ).toString();
                    process.setProcess_Name( process_name );
                    process.setProcess_id( pid );
                    // The total is read separately for each entry, so every process carries its
                    // own baseline taken at almost the same moment as its own counter.
                    process.setTotalCpuTime( getTotalCpuTime() );
                    process.setAppCpuTime( getAppCpuTime( pid ) );
                    // Records the label so the services pass won't add a second entry for the same
                    // app.
                    appsSet.add( process_name );
                    runningApps.add( process );
                }
            }
            catch( Exception e )
            {
            }
        }
        // Integer.MAX_VALUE asks for every running service the platform will report.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices( Integer.MAX_VALUE );
        for( ActivityManager.RunningServiceInfo service : serviceList )
        {
            // Uses the service's own pid while taking the name from its component's package, so
            // the CPU sample covers the service's process.
            int pid = service.pid;
            String processName = service.service.getPackageName();
            if( !ApplicationEx.ignorePackages.contains( processName ) && !IgnoreListManager.getMustIgnoreSysPkg().contains( processName ) )
            {
                try
                {
                    ApplicationInfo info = pm.getApplicationInfo( processName, 0 );
                    ProcessInfo process = new ProcessInfo();
                    process.setProcess_Name( info.loadLabel( pm ).toString() );
                    process.setProcess_PackgeName( processName );
                    process.setProcess_id( pid );
                    process.setTotalCpuTime( getTotalCpuTime() );
                    process.setAppCpuTime( getAppCpuTime( pid ) );
                    // A service is added only when its app label hasn't been seen, so an app with
                    // both a process and a service appears once, through its process entry.
                    if( !appsSet.contains( info.loadLabel( pm ).toString() ) )
                    {
                        appsSet.add( info.loadLabel( pm ).toString() );
                        runningApps.add( process );
                    }
                }
                catch( Exception e )
                {
                }
            }
        }

    }

    /**
     * The same collection as getRunningApp, but written to manualApps, so a manual scan leaves
     * runningApps intact for any temperature check in progress.
     */
    public void getManualRunningApp()
    {
        manualApps.clear();
        List<ActivityManager.RunningAppProcessInfo> lists = activityManager.getRunningAppProcesses();
        final Set<String> appsSet = new HashSet<String>();
        PackageManager pm = service.getPackageManager();
        for( int i = 0; i < lists.size(); i++ )
        {
            int pid = lists.get( i ).pid;
            try
            {
                ApplicationInfo info = pm.getApplicationInfo( lists.get( i ).processName, 0 );
                ProcessInfo process = new ProcessInfo();
                if( !ApplicationEx.ignorePackages.contains( lists.get( i ).processName ) && !IgnoreListManager.getMustIgnoreSysPkg().contains( lists.get( i ).processName ) )
                {
                    process.setProcess_PackgeName( lists.get( i ).processName );
                    String process_name = info.loadLabel( pm ).toString();
                    process.setProcess_Name( process_name );
                    process.setProcess_id( pid );
                    process.setTotalCpuTime( getTotalCpuTime() );
                    process.setAppCpuTime( getAppCpuTime( pid ) );
                    appsSet.add( process_name );
                    manualApps.add( process );
                }
            }
            catch( Exception e )
            {
            }
        }
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices( Integer.MAX_VALUE );
        for( ActivityManager.RunningServiceInfo service : serviceList )
        {
            int pid = service.pid;
            String processName = service.service.getPackageName();
            if( !ApplicationEx.ignorePackages.contains( processName ) && !IgnoreListManager.getMustIgnoreSysPkg().contains( processName ) )
            {
                try
                {
                    ApplicationInfo info = pm.getApplicationInfo( processName, 0 );
                    ProcessInfo process = new ProcessInfo();
                    process.setProcess_Name( info.loadLabel( pm ).toString() );
                    process.setProcess_PackgeName( processName );
                    process.setProcess_id( pid );
                    process.setTotalCpuTime( getTotalCpuTime() );
                    process.setAppCpuTime( getAppCpuTime( pid ) );
                    if( !appsSet.contains( info.loadLabel( pm ).toString() ) )
                    {
                        appsSet.add( info.loadLabel( pm ).toString() );
                        manualApps.add( process );
                    }
                }
                catch( Exception e )
                {
                }
            }
        }

    }

    /**
     * Takes a second sample 200 ms after the first and turns each process's share of the growth in
     * total CPU time into a percentage. Example: app time grew by 6 ticks while the total grew by
     * 40, giving 6 * 100 / 40 = 15. If the total didn't grow, the value is 0. Results outside 0 to
     * 100 are skipped, and the list is finally sorted busiest first.
     */
    public void getCpuUsage()
    {
        getRunningApp();
        try
        {
            // Gives the kernel counters time to move between samples; an interrupt only shortens
            // the wait.
            Thread.sleep( 200 );
        }
        catch( Exception e )
        {
        }
        for( int i = 0; i < runningApps.size(); i++ )
        {
            try
            {
                long appCpuTime1 = runningApps.get( i ).appCpuTime;
                long totalCpuTime1 = runningApps.get( i ).totalCpuTime;
                long appCpuTime2 = getAppCpuTime( runningApps.get( i ).getProcess_id() );
                long totalCpuTime2 = getTotalCpuTime();

                // Starts at 0, so an entry whose total didn't grow records 0 % instead of dividing
                // by zero.
                float cpustate = 0;
                if( ( totalCpuTime2 > totalCpuTime1 ) )
                {
                    // The division is on integers, so fractions are lost: 3 * 100 / 400 gives 0.
                    long cpu = ( appCpuTime2 - appCpuTime1 ) * 100 / ( totalCpuTime2 - totalCpuTime1 );
                    cpustate = Math.round( cpu );
                }

                // A pid that exited between samples reads 0, which makes the delta negative, so
                // the entry is skipped and its Process_Cpu is not set on this pass.
                if( cpustate < 0 || cpustate > 100 )
                {
                    continue;
                }
                runningApps.get( i ).setProcess_Cpu( cpustate );
            }
            catch( Exception e )
            {
            }
        }
        // The descending sort puts the highest CPU user at index 0, which tempCheckLoop and
        // temperatureHightCpuScan rely on.
        Collections.sort( runningApps, new CpuUsageComparator() );
    }

    /**
     * Same as getCpuUsage, but over manualApps.
     */
    public void getManualCpuUsage()
    {
        getManualRunningApp();
        try
        {
            Thread.sleep( 200 );
        }
        catch( Exception e )
        {
        }
        for( int i = 0; i < manualApps.size(); i++ )
        {
            try
            {
                long appCpuTime1 = manualApps.get( i ).appCpuTime;
                long totalCpuTime1 = manualApps.get( i ).totalCpuTime;
                long appCpuTime2 = getAppCpuTime( manualApps.get( i ).getProcess_id() );
                long totalCpuTime2 = getTotalCpuTime();

                float cpustate = 0;
                if( ( totalCpuTime2 > totalCpuTime1 ) )
                {
                    long cpu = ( appCpuTime2 - appCpuTime1 ) * 100 / ( totalCpuTime2 - totalCpuTime1 );
                    cpustate = Math.round( cpu );
                }

                if( cpustate < 0 || cpustate > 100 )
                {
                    continue;
                }
                manualApps.get( i ).setProcess_Cpu( cpustate );
            }
            catch( Exception e )
            {
            }
        }
        Collections.sort( manualApps, new CpuUsageComparator() );
    }

    /**
     * Decides whether a temperature rise deserves a deeper check. It returns early when today's
     * temperature notification limit is reached, when notifications or temperature reminders are
     * off, or while charging. It also needs getBoostIntervalforTemp ms since the last MemoryStats
     * event and no check already running.
     */
    public void checkTemperaturNotification()
    {
        if( isNotifyLimitReached( 5 ) )
        {
            return;
        }
        long currentTime = System.currentTimeMillis();
        SharedPreferences pfs = app.getGlobalSettingPreference();
        // Both preference switches default to on when never set.
        if( ( pfs.getBoolean( "notification", true ) && pfs.getBoolean( "temp_reminder", true ) ) && !ChargeMonitor.initInstance( service ).isCharging() )
        {

            if( currentTime - lastEventTime > tempConfig.getBoostIntervalforTemp() && !tempCheckBusy )
            {
                // Start a check only when the temperature jumped since one of the last two samples
                if( ApplicationEx.cpuTemp > tempConfig.getTempThresholdforTempNotification()
                        && ( ( lastTemp != 0 && ( ApplicationEx.cpuTemp - lastTemp ) >= tempConfig.getJumpValueforTemp() )
                        || ( prevTemp != 0 && ( ApplicationEx.cpuTemp - prevTemp ) >= tempConfig.getJumpValueforTemp() ) ) )
                {
                    // Example with threshold 45 and jump 3: lastTemp 44 and a CPU reading of 48
                    // give 48 > 45 and 48 - 44 = 4 >= 3, so a check starts. The flag is set before
                    // sampling, so calls that arrive during the check skip.
                    tempCheckBusy = true;
                    // Samples CPU on the calling thread, including the 200 ms pause, so
                    // runningApps is ready before the worker reads it.
                    getCpuUsage();
                    // Mode 0 makes the worker re-read the CPU temperature.
                    tempThread = new TempCheckThread( 0 );
                    tempThread.start();
                }
                else if( ApplicationEx.cpuTemp == 0 && ApplicationEx.batteryTemp > tempConfig.getTempThresholdforTempNotification()
                        && ( ( lastTemp != 0 && ( ApplicationEx.batteryTemp - lastTemp ) >= tempConfig.getJumpValueforTemp() )
                        || ( prevTemp != 0 && ( ApplicationEx.batteryTemp - prevTemp ) >= tempConfig.getJumpValueforTemp() ) ) )
                {
                    // This battery branch applies only when there is no CPU reading; mode 1 makes
                    // the worker use the sensor reading.
                    tempCheckBusy = true;
                    getCpuUsage();
                    tempThread = new TempCheckThread( 1 );
                    tempThread.start();
                }
                // The history shifts on every pass that gets this far, whether or not a check
                // started, so a jump is always measured against the last two readings.
                prevTemp = lastTemp;
                if( ApplicationEx.cpuTemp == 0 )
                {
                    lastTemp = ApplicationEx.batteryTemp;
                }
                else
                {
                    lastTemp = ApplicationEx.cpuTemp;
                }
            }

        }
    }

    // Notifies only if temperature and top CPU usage stay high over several checks
    private void tempCheckLoop( int type )
    {
        // Counts consecutive rounds in which both the temperature and the top CPU use stay above
        // their thresholds; this local hides the field of the same name.
        int checkCount = 0;
        // Runs at most three rounds. Example with two required rounds: round 1 passes and sleeps,
        // then round 2 passes and triggers the scan.
        for( int k = 0; k < 3; k++ )
        {

            int temperature = 0;
            if( type == 0 )
            {
                // Mode 0 re-reads the system temperature source, and mode 1 the sensor, matching
                // the source that triggered the check.
                temperature = SystemInfoUtils.getTempBySys( service.getApplicationContext() );
            }
            else
            {
                temperature = SystemInfoUtils.getTemperatureSensor();
            }
            // A reading at or below the threshold ends the check without a notification.
            if( ( temperature <= tempConfig.getTempThresholdforTempNotification() ) )
            {
                break;
            }
            // The CPU test uses the runningApps snapshot taken before the thread started; it is
            // not resampled between rounds.
            if( !( runningApps.size() > 0 && runningApps.get( 0 ).getProcess_Cpu() > tempConfig.getCpuUsageThresholdforTemp() ) )
            {
                break;
            }
            checkCount++;
            if( checkCount >= tempConfig.getContinuousCheckTimesforTemp() )
            {
                // Flag 1 uses the existing snapshot and may show the temperature notification.
                temperatureHightCpuScan( 1 );
                break;
            }
            // The pause between rounds comes from config and blocks only this worker thread.
            SystemClock.sleep( tempConfig.getContinuousCheckforTemp() );
        }
        // Reached after any break or after the third round, which lets checkTemperaturNotification
        // start a new check.
        tempCheckBusy = false;
    }

    /**
     * Copies the busiest process into a one-entry list. Flag 1 uses the current runningApps
     * snapshot and may raise a temperature notification; any other flag resamples into manualApps,
     * and flag 2 then posts the result over EventBus. Exceptions are swallowed.
     */
    public void temperatureHightCpuScan( int flag )
    {
        int tempHighApp = 0;
        try
        {
            if( flag == 1 )
            {
                tempHighCpuApps.clear();
                // An empty list leaves tempHighApp at 0, so no notification follows.
                if( runningApps.size() > 0 && runningApps.get( 0 ).getProcess_Cpu() >= 0.0 )
                {
                    ProcessInfo processInfo = new ProcessInfo();

                    ProcessInfo runApps = runningApps.get( 0 );
                    float cpustate = runApps.getProcess_Cpu();
                    // A top reading below 1 % is replaced with a random value from 0 up to 10
                    // before it is stored in the copy.
                    if( runApps.getProcess_Cpu() < 1.0 )
                    {
                        cpustate = (float) ( Math.random() * 10 );
                    }
                    // Only the CPU value, name and package are copied; the pid and time samples
                    // stay behind.
                    processInfo.setProcess_Cpu( cpustate );
                    processInfo.setProcess_Name( runApps.getProcess_Name() );
                    processInfo.setProcess_PackgeName( runApps.getProcess_PackgeName() );
                    tempHighCpuApps.add( processInfo );
                    tempHighApp = 1;
                }
            }
            else
            {
                // Resamples into manualApps, which blocks for at least 200 ms.
                getManualCpuUsage();
                tempHighCpuManualApps.clear();
                if( manualApps.size() > 0 && manualApps.get( 0 ).getProcess_Cpu() >= 0.0 )
                {
                    ProcessInfo processInfo = new ProcessInfo();
                    ProcessInfo runApps = manualApps.get( 0 );
                    float cpustate = runApps.getProcess_Cpu();
                    if( runApps.getProcess_Cpu() < 1.0 )
                    {
                        cpustate = (float) ( Math.random() * 10 );
                    }
                    processInfo.setProcess_Cpu( cpustate );
                    processInfo.setProcess_Name( runApps.getProcess_Name() );
                    processInfo.setProcess_PackgeName( runApps.getProcess_PackgeName() );
                    tempHighCpuManualApps.add( processInfo );
                    tempHighApp = 1;
                }
            }
            if( flag == 1 )
            {
                // Notifies only above API 10, only when an entry was found, and only when
                // canShowNotification reports at least 30 minutes since the stored show time.
                if( Build.VERSION.SDK_INT > 10 )
                {
                    if( tempHighApp > 0 )
                    {
                        if( canShowNotification() )
                        {
                            ScanResultItem info = new ScanResultItem();
                            info.type = 5;
                            // The temperature branch of showNotification builds its text from
                            // preferences, not from this value.
                            info.value = 100;
                            info.start = tempConfig.getTempNotificationStart();
                            info.end = tempConfig.getTempNotificationEnd();
                            // Its result is ignored; a refusal simply means no notification this
                            // time.
                            tryShowNotification( info );
                        }
                    }
                }
            }
            if( flag == 2 )
            {
                // Subscribers receive the same list object that the next manual scan clears and
                // refills.
                EventBus.getDefault().post( new ContentHolder( tempHighCpuManualApps ) );
            }
        }
        catch( Exception e )
        {

        }
    }

    /**
     * Allows a notification when "last_time_showNotification" is unset, or at least 1,800,000 ms
     * (30 minutes) old. A failure while reading it returns false.
     */
    private synchronized boolean canShowNotification()
    {
        boolean isCanShow = false;
        try
        {
            long currentTime = System.currentTimeMillis();
            long lastShowTime = ( (ApplicationEx) service.getApplication() ).getGlobalSettingPreference().getLong( "last_time_showNotification", 0L );
            if( lastShowTime == 0 )
            {
                isCanShow = true;
            }
            else
            {
                if( currentTime - lastShowTime < 1800000L )
                {
                    isCanShow = false;
                }
                else
                {
                    isCanShow = true;
                }
            }

        }
        catch( Exception e )
        {
        }
        return isCanShow;
    }

    /**
     * EventBus runs this on the main thread. It kills the background processes of the package in
     * the holder, getting the ActivityManager again if it is missing, and ignores any failure.
     */
    public void onEventMainThread( PkgNameHolder holder )
    {
        try
        {
            if( activityManager == null )
            {
                activityManager = (ActivityManager) service.getSystemService( service.ACTIVITY_SERVICE );
            }
            activityManager.killBackgroundProcesses( holder.getPkgName() );
        }
        catch( Exception e )
        {
        }
    }

    /**
     * The central gate and bookkeeping for notifications. It refuses while the app is in front and
     * applies the two-hour gap per type for types 1, 2, 4, 5 and 6. It then shows the notification
     * and writes the per-type records and the daily total in one commit. Returns false on a
     * refusal or any exception, and true otherwise, including for type 9 with an empty package.
     */
    private synchronized boolean tryShowNotification( ScanResultItem item )
    {

        try
        {
            SharedPreferences so = app.getGlobalSettingPreference();
            SharedPreferences.Editor se = so.edit();

            // The day of the year that the daily total belongs to; count_today_notification is
            // that day's count.
            int day_control_notification = so.getInt( "day_control_notification", 0 );
            int today_count = DateTimeUtils.getLocalTodayDayInYear();
            int count_today_notification = so.getInt( "count_today_notification", 0 );

            // Never notify while the app itself is in front
            if( Build.VERSION.SDK_INT >= 22 )
            {
                // From API 22 on, the static foreground flag is used; older versions compare the
                // top task's package with the app's own package.
                if( ApplicationEx.isForeground )
                {
                    return false;
                }
            }
            else
            {
                if( MemoryUtil.getTopName( service ).equals( "com.fentedex.powerclean" ) )
                {
                    return false;
                }
            }
            {
                long currentTime = System.currentTimeMillis();
                // The action and showTime set here travel with the item into the intent extras.
                item.action = "notification_show";
                // The show time, in whole seconds, that is passed to the target screen and saved
                // per type.
                item.showTime = System.currentTimeMillis() / 1000;
                switch( item.type )
                {
                    case 7:
                        item.desc = "notification_auto_start";
                        showRestartService( item );
                        // Type 7 has no interval check here; its package, count, time and desc are
                        // saved after it is shown.
                        se.putString( "notify_auto_pkg", item.packageName );
                        se.putInt( "notify_auto_count", item.value );
                        se.putLong( "notify_auto_showtime_toserver", item.showTime );
                        se.putString( "notify_auto_desc_toserver", item.desc );
                        se.putString( "notify_auto_extra_toserver", "fromRestartServiceNotify" );
                        break;
                    case 1:
                    {
                        long lastShowTime = app.getGlobalSettingPreference().getLong( "notify_mem_showtime_toserver", 0 );
                        // Returns before anything is shown or written when the stored time is
                        // nonzero and its difference from now is below notifyIntervalMs.
                        if( lastShowTime != 0 && currentTime - lastShowTime < notifyIntervalMs )
                        {
                            return false;
                        }
                        int mem_notification_today = so.getInt( "count_mem_notification_today", 0 );
                        int day_mem_notification = so.getInt( "day_mem_notification", 0 );
                        item.desc = "notification_mem";
                        showMemoryWarning( item );
                        // Resets the daily counter on a new day. Example: stored day 120 and today
                        // 121 make the count restart at 0 and become 1; on the same day it is the
                        // stored count plus one. isNotifyLimitReached reads these keys.
                        if( day_mem_notification == 0 || day_mem_notification != today_count )
                        {
                            mem_notification_today = 0;
                            day_mem_notification = today_count;
                        }
                        mem_notification_today++;
                        se.putInt( "day_mem_notification", day_mem_notification );
                        se.putInt( "count_mem_notification_today", mem_notification_today );

                        se.putLong( "notify_mem_showtime_toserver", item.showTime );
                        se.putString( "notify_mem_desc_toserver", item.desc );
                        se.putString( "notify_mem_extra_toserver", "fromNotifyMem" );
                    }
                    break;
                    case 2:
                    {
                        long lastShowTime = app.getGlobalSettingPreference().getLong( "notify_cpu_showtime_toserver", 0 );
                        if( lastShowTime != 0 && currentTime - lastShowTime < notifyIntervalMs )
                        {
                            return false;
                        }
                        int cpu_notification_today = so.getInt( "count_cpu_notification_today", 0 );
                        int day_cpu_notification = so.getInt( "day_cpu_notification", 0 );
                        item.desc = "notification_cpu";
                        showCpuWarning( item );
                        if( day_cpu_notification == 0 || day_cpu_notification != today_count )
                        {
                            cpu_notification_today = 0;
                            day_cpu_notification = today_count;
                        }
                        cpu_notification_today++;
                        se.putInt( "day_cpu_notification", day_cpu_notification );
                        se.putInt( "count_cpu_notification_today", cpu_notification_today );
                        // notify_click_type records 0 for a CPU notification and 1 for a
                        // temperature one.
                        se.putInt( "notify_click_type", 0 );

                        se.putLong( "notify_cpu_showtime_toserver", item.showTime );
                        se.putString( "notify_cpu_desc_toserver", item.desc );
                        se.putString( "notify_cpu_extra_toserver", "fromCPUNotify" );
                    }
                    break;

                    case 4:
                    {
                        long lastShowTime = app.getGlobalSettingPreference().getLong( "notify_junkfeq_showtime_toserver", 0 );
                        if( lastShowTime != 0 && currentTime - lastShowTime < notifyIntervalMs )
                        {
                            return false;
                        }
                        item.desc = "notification_junk_frequency";
                        showJunkFreqNotification( item );
                        se.putLong( "notify_junkfeq_showtime_toserver", item.showTime );
                        se.putString( "notify_junkfeq_desc_toserver", item.desc );
                        se.putString( "notify_junkfeq_extra_toserver", "fromJunkFeqCheck" );

                    }
                    break;
                    // Rarely used app notifications have no interval check and no daily counter
                    // here.
                    case 3:
                        item.desc = "notification_app_rarely_used";
                        showAppRarelyUsed( item );
                        se.putLong( "notify_app_showtime_toserver", item.showTime );
                        se.putString( "notify_app_desc_toserver", item.desc );
                        se.putString( "notify_app_extra_toserver", "fromAppUsageCheck" );
                        break;
                    case 6:
                    {
                        long lastShowTime = app.getGlobalSettingPreference().getLong( "notify_junksize_showtime_toserver", 0 );
                        if( lastShowTime != 0 && currentTime - lastShowTime < notifyIntervalMs )
                        {
                            return false;
                        }
                        item.desc = "notification_junk_size";
                        showJunkClean( item );
                        se.putLong( "notify_junksize_showtime_toserver", item.showTime );
                        se.putString( "notify_junksize_desc_toserver", item.desc );
                        se.putString( "notify_junksize_extra_toserver", "fromJunkCleanNotifyCheck" );

                    }
                    break;
                    case 5:
                    {

                        long lastShowTime = app.getGlobalSettingPreference().getLong( "notify_temp_showtime_toserver", 0 );
                        if( lastShowTime != 0 && currentTime - lastShowTime < notifyIntervalMs )
                        {
                            return false;
                        }
                        int temp_notification_today = so.getInt( "count_temp_notification_today", 0 );
                        int day_temp_notification = so.getInt( "day_temp_notification", 0 );
                        item.desc = "notification_temperature";
                        showTempWarning( item );
                        if( day_temp_notification == 0 || day_temp_notification != today_count )
                        {
                            temp_notification_today = 0;
                            day_temp_notification = today_count;
                        }
                        temp_notification_today++;
                        se.putInt( "day_temp_notification", day_temp_notification );
                        // This is the count that isNotifyLimitReached(5) caps at 4 per day, and
                        // checkTemperaturNotification checks it first.
                        se.putInt( "count_temp_notification_today", temp_notification_today );
                        se.putInt( "notify_click_type", 1 );
                        se.putLong( "notify_temp_showtime_toserver", item.showTime );
                        se.putString( "notify_temp_desc_toserver", item.desc );
                        se.putString( "notify_temp_extra_toserver", "fromTemperatureNotify" );

                    }
                    break;
                    case 8:
                        item.desc = "notification_check_update";
                        showCheckUpdate( item );
                        se.putLong( "notify_update_showtime_toserver", item.showTime );
                        se.putString( "notify_update_desc_toserver", item.desc );
                        se.putString( "notify_update_extra_toserver", "fromCheckUpdateNotify" );
                        break;
                    case 9:
                        // Game notifications need a package; the global counter below still
                        // increases either way.
                        if( !TextUtils.isEmpty( item.packageName ) )
                        {
                            showGameAdded( item );
                        }
                        break;
                    case 10:
                    {
                        item.desc = "notification_network_protect";
                        showNetSpeedWarning( item );
                        se.putLong( "notify_network_showtime_toserver", item.showTime );
                        se.putString( "notify_network_desc_toserver", item.desc );
                        se.putString( "notify_network_extra_toserver", "fromNetWorkNotifyCheck" );
                    }
                    break;

                    default:
                        break;
                }
            }

            // The same day-roll logic, applied to the total across all types; it is reached only
            // when no per-type check returned early.
            if( day_control_notification == 0 || day_control_notification != today_count )
            {
                count_today_notification = 0;
                day_control_notification = today_count;
            }
            count_today_notification++;

            se.putInt( "day_control_notification", day_control_notification );
            se.putInt( "count_today_notification", count_today_notification );
            // The type and desc of the last notification shown are kept, so other code can tell
            // which kind was last shown.
            se.putInt( "type_hasShowed_notification", item.type );
            long showTime = System.currentTimeMillis();
            // Wall-clock milliseconds, unlike the per-type show times saved above in seconds.
            se.putLong( "lasttime_control_notification", showTime );
            se.putString( "notify_typeDesc", item.desc );
            // All edits from this call are written in one commit, after the notification was
            // posted.
            se.commit();
            return true;

        }
        catch( Exception e )
        {
            return false;
        }
    }

    /**
     * Per-day caps read from the counters that tryShowNotification writes: 4 for temperature, 3
     * for memory and 4 for CPU. Example: a stored day equal to today with a count of 4 returns
     * true for flag 5, while the same count from yesterday returns false. Other flags and read
     * failures return false.
     */
    private synchronized boolean isNotifyLimitReached( int flag )
    {
        try
        {
            SharedPreferences so = app.getGlobalSettingPreference();
            int today_count = DateTimeUtils.getLocalTodayDayInYear();
            switch( flag )
            {
                case 5:
                    int temp_notification_today = so.getInt( "count_temp_notification_today", 0 );
                    int day_temp_notification = so.getInt( "day_temp_notification", 0 );
                    if( day_temp_notification == today_count && temp_notification_today >= 4 )
                    {
                        return true;
                    }
                    break;
                case 1:
                    int mem_notification_today = so.getInt( "count_mem_notification_today", 0 );
                    int day_mem_notification = so.getInt( "day_mem_notification", 0 );
                    if( day_mem_notification == today_count && mem_notification_today >= 3 )
                    {
                        return true;
                    }
                    break;
                case 2:
                    int cpu_notification_today = so.getInt( "count_cpu_notification_today", 0 );
                    int day_cpu_notification = so.getInt( "day_cpu_notification", 0 );
                    if( day_cpu_notification == today_count && cpu_notification_today >= 4 )
                    {
                        return true;
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
        catch( Exception e )
        {
            return false;
        }
    }

    // Shows the junk clean badge at most once every three days
    private void updateJunkDot()
    {
        try
        {
            // 0 means the badge was never set, so the first call always sets it.
            long dateTime = app.getGlobalSettingPreference().getLong( "startJunkDot", 0 );
            if( dateTime == 0 )
            {
                // Sets the launcher badge count to 1 and records when it was set; the two
                // preference writes are separate commits.
                BadgeManager.applyCount( service, 1 );
                this.app.getGlobalSettingPreference().edit().putBoolean( "isShowJunkCleanDot", true ).commit();
                this.app.getGlobalSettingPreference().edit().putLong( "startJunkDot", System.currentTimeMillis() ).commit();
            }
            else
            {
                long currentTime = System.currentTimeMillis();
                // Measured from the last time the badge was set, not from when it was cleared.
                if( DateTimeUtils.isIntervalDay( dateTime, currentTime, 3 ) )
                {
                    BadgeManager.applyCount( service, 1 );
                    this.app.getGlobalSettingPreference().edit().putBoolean( "isShowJunkCleanDot", true ).commit();
                    this.app.getGlobalSettingPreference().edit().putLong( "startJunkDot", currentTime ).commit();
                }
            }
        }
        catch( Exception e )
        {
        }
    }

    /**
     * Runs tempCheckLoop off the caller's thread, so the sleeps between rounds don't block it.
     * Mode 0 reads the system temperature source, and any other mode the sensor.
     */
    class TempCheckThread extends Thread
    {
        int mode;

        public TempCheckThread( int mode )
        {
            super();
            this.mode = mode;
        }

        @Override
        public void run()
        {
            tempCheckLoop( mode );
        }
    }

    /**
     * Orders entries by Process_Cpu from highest to lowest. Equal values compare as 0, and
     * Collections.sort is stable, so tied processes keep their collection order.
     */
    class CpuUsageComparator implements Comparator<ProcessInfo>
    {

        @Override
        public int compare( ProcessInfo apps1, ProcessInfo apps2 )
        {
            if( apps1.getProcess_Cpu() > apps2.getProcess_Cpu() )
            {
                return -1;
            }
            else if( apps1.getProcess_Cpu() < apps2.getProcess_Cpu() )
            {
                return 1;
            }
            return 0;
        }

    }
}
