/*
 * Registers a receiver for five broadcast actions and, on construction, sends three broadcasts:
 * the smart-lock status, a launch notice, and whether notifications are enabled. initInstance
 * keeps one instance, so registration and the announcements happen once until unregister clears
 * the instance and removes the receiver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.broadcast.PBBroadcastReceiver;
import com.fentedex.powerclean.service.fentedexService;

public class PowerCleanBroadcaster {

    private static PowerCleanBroadcaster instance = null;

    private PBBroadcastReceiver receiver = null;

    private fentedexService service = null;

    private PowerCleanBroadcaster(fentedexService service) {
        this.service = service;
        ApplicationEx application = (ApplicationEx) service.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fentedex.battery.boost_chargine_status");
        filter.addAction("com.fentedex.battery.launch");
        filter.addAction("com.lm.powersecurity.launch");
        filter.addAction("com.player.spider.launch");
        filter.addAction("com.fentedex.battery.request_notification_status");
        receiver = new PBBroadcastReceiver(this.service);
        // The receiver is registered on the service, so unregister must go through that same
        // service.
        this.service.registerReceiver(receiver, filter);

        Intent intent = new Intent("com.fentedex.powerclean.boost_chargine_status");
        SharedPreferences preferences = application.getGlobalSettingPreference();
        // The "boostChargingOpen" extra carries the SystemInfoUtils smart-lock value, not a stored
        // preference.
        boolean open = SystemInfoUtils.getSmartLockStatusValue();
        intent.putExtra("boostChargingOpen", open);
        try {
            this.service.sendBroadcast(intent);
        } catch (Exception e) {
        }
        try {
            Intent launchIntent = new Intent("com.fentedex.powerclean.launch");
            this.service.sendBroadcast(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            intent = new Intent("com.fentedex.powerclean.notification_status");
            // The notification status defaults to true when the preference has never been set.
            intent.putExtra("pc_notification_opened", preferences.getBoolean("notification", true));
            this.service.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    public static PowerCleanBroadcaster initInstance(fentedexService service) {
        if (instance != null) {
            return instance;
        }
        instance = new PowerCleanBroadcaster(service);
        return instance;
    }

    /**
     * Exceptions from unregisterReceiver, such as the one raised when the receiver is not
     * registered, are swallowed.
     */
    public void unregister() {
        instance = null;
        try {
            service.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * Type 0 sends the discharge action and type 1 the charging action; any other value sends
     * nothing.
     */
    public static void sendBroadCasttoNM(Context context, int type) {

        if (type == 0) { //discharge
            context.sendBroadcast(new Intent("com.fentedex.common.action_discharge"));
        } else if (type == 1) {
            context.sendBroadcast(new Intent("com.fentedex.common.action_charging"));
        }
    }

}
