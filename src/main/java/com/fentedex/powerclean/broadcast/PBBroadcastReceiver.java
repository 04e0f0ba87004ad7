package com.fentedex.powerclean.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
