package com.fentedex.powerclean.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Set;

import unnamed.BatteryTempMonitor;
import unnamed.MemoryBoostManager;
import unnamed.MemoryCleaner;
import unnamed.WhiteListManager;

/** The long-running background service that runs the monitors and posts the warnings. */
public class fentedexService extends Service {

    /** The temperature monitor the service runs; null until it is started. */
    public static BatteryTempMonitor tempMonitor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Starts the memory scan/kill handlers and the temperature monitor. */
    @Override
    public void onCreate() {
        super.onCreate();
        MemoryCleaner.getInstance(this).register();
        MemoryBoostManager.getInstance(this).Register();
        tempMonitor = BatteryTempMonitor.initInstance(this);
    }

    /** Packages the user took off the boost whitelist. */
    public Set<String> getUnIgnoreUserPkgfromManager() {
        return WhiteListManager.getInstance(this).getUnIgnoreUserPkgSet();
    }
}
