package com.fentedex.powerclean.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.service.fentedexService;

/**
 * Registered by PowerCleanBroadcaster in the background service for the sibling apps' broadcasts
 * (charging status, launch, notification status requests).
 */
public class PBBroadcastReceiver extends BroadcastReceiver {

    private fentedexService service;

    public PBBroadcastReceiver(fentedexService service) {
        this.service = service;
    }

    /**
     * A sibling app asking for the notification status gets it; a sibling that starts up gets
     * this app's launch announced back.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.fentedex.battery.request_notification_status".equals(action)) {
            Intent reply = new Intent("com.fentedex.powerclean.notification_status");
            reply.putExtra("pc_notification_opened",
                    ((ApplicationEx) service.getApplication()).getGlobalSettingPreference().getBoolean("notification", true));
            service.sendBroadcast(reply);
        } else if (action != null && action.endsWith(".launch")) {
            service.sendBroadcast(new Intent("com.fentedex.powerclean.launch"));
        }
    }
}
