package com.fentedex.powerclean.locker.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** App lock: asks for the pattern or password before a locked app shows. */
public class LockService extends Service {

    public static final String ACTION_LOCK = "com.fentedex.powerclean.locker.action.LOCK";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_TARGET_APP = "target_app";

    /** Set when an intruder photo was saved since the user last looked. */
    private static boolean hasNewImage = false;
    /** Wrong tries since the last unlock. */
    private static int wrongPasswordCounter = 0;

    /** Intent that starts this service to lock packageName. */
    public static Intent getLockIntent(Context context, String packageName) {
        Intent intent = new Intent(context, LockService.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        return intent;
    }

    /** Takes the lock screen away. */
    public static void hide(Context context) {
        context.stopService(new Intent(context, LockService.class));
    }

    public static void setHasNewImage(boolean hasNew) {
        hasNewImage = hasNew;
    }

    public static void setWrongPasswordCounter(int count) {
        wrongPasswordCounter = count;
    }

    /** Ends the lock; unlocked tells whether the app was unlocked. */
    public void finish(boolean unlocked) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
