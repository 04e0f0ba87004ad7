package com.fentedex.powerclean.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.CacheDbLoader;
import unnamed.CacheRuleManager;
import unnamed.JunkCleaner;
import unnamed.StorageInfo2;
import unnamed.WhiteListManager;

/** The long-running background service that runs the monitors and posts the warnings. */
public class fentedexService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Packages the user took off the boost whitelist. */
    public Set<String> getUnIgnoreUserPkgfromManager() {
        return WhiteListManager.getInstance(this).getUnIgnoreUserPkgSet();
    }

    /** Junk clean: loads the cache rules and starts the cleaner that serves scan and clean requests. */
    @Override
    public void onCreate() {
        super.onCreate();
        CacheDbLoader.initInstance(this);
        JunkCleaner.initInstance(this);
    }

    public boolean isDBLoadingFinished() {
        return CacheDbLoader.initInstance(this).isDBLoadingFinished();
    }

    public CacheRuleManager getCacheDatabase() {
        return CacheDbLoader.initInstance(this).getCacheDatabase();
    }

    /** The installed apps are read on demand, so they are always loaded. */
    public boolean isInstallAppLoadFinish() {
        return true;
    }

    /** Installed packages mapped to their labels. */
    public Map<String, String> getInstallAppMap() {
        return new StorageInfo2(this).getInstalledAppMap();
    }

    /** Paths the user put on the junk whitelist (caches and residual files). */
    public Set<String> getIgnoreSet() {
        return new HashSet<String>(WhiteListManager.getInstance(this).getJunkPatchWhiteList());
    }
}
