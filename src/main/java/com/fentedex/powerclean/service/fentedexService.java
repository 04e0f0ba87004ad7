package com.fentedex.powerclean.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The long-running background service that runs the monitors and posts the warnings. */
public class fentedexService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
