package com.fentedex.powerclean.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.BatteryTempMonitor;

/** The long-running background service that runs the monitors and posts the warnings. */
public class fentedexService extends Service {

    /** The temperature monitor the service runs; null until it is started. */
    public static BatteryTempMonitor tempMonitor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
