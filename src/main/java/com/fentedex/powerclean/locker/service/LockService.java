package com.fentedex.powerclean.locker.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.locker.view.PasswordView;
import com.fentedex.powerclean.locker.view.PatternView;

import org.json.JSONObject;

import java.util.List;

import unnamed.AppLockPreferences;
import unnamed.IntruderPhotoSaver;
import unnamed.LockSettings;

/** App lock: asks for the pattern or password before a locked app shows. */
public class LockService extends Service {

    public static final String ACTION_LOCK = "com.fentedex.powerclean.locker.action.LOCK";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_TARGET_APP = "target_app";

    /** Wrong tries after which the intruder photo is taken (with the retry limit option on). */
    public static final int INTRUDER_TRIES = 3;
    private static final String CHANNEL_ID = "app_lock";
    private static final int NOTIFICATION_ID = 208;

    /** Set when an intruder photo was saved since the user last looked. */
    private static boolean hasNewImage = false;
    /** Wrong tries since the last unlock. */
    private static int wrongPasswordCounter = 0;

    private WindowManager windowManager;
    private View lockView;
    private Intent lockIntent;
    private String packageName;
    private LockSettings settings;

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

    /**
     * Ends the lock; unlocked tells whether the app was unlocked. An unlock is remembered for the
     * package (time and latest package, read by AppLockMonitor); otherwise the home screen is
     * brought up in front of the locked app.
     */
    public void finish(boolean unlocked) {
        if (unlocked && packageName != null) {
            AppLockPreferences prefs = new AppLockPreferences(this);
            try {
                String json = prefs.getUnlockTimeJsonInfo();
                JSONObject times = json == null || json.equals("") ? new JSONObject() : new JSONObject(json);
                times.put(packageName, System.currentTimeMillis());
                prefs.putUnlockTimeJsonInfo(times.toString());
            } catch (Exception e) {
            }
            prefs.putString(R.string.pref_key_lastest_package, packageName);
        } else if (!unlocked) {
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
        removeLockView();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.applock), NotificationManager.IMPORTANCE_MIN));
            startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.lion_icon)
                    .setContentTitle(getString(R.string.lock_service_running))
                    .build());
        }
        // Asked again for the package already locked, the lock view that is up stays.
        if (intent != null && ACTION_LOCK.equals(intent.getAction())
                && intent.getStringExtra(EXTRA_PACKAGE_NAME) != null
                && (lockView == null || !intent.getStringExtra(EXTRA_PACKAGE_NAME).equals(packageName))) {
            lockIntent = intent;
            packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            showLockView();
        }
        return START_NOT_STICKY;
    }

    private void showLockView() {
        removeLockView();
        settings = new LockSettings(this);
        lockView = LayoutInflater.from(this).inflate(R.layout.layout_lock_screen, null);
        ((ImageView) lockView.findViewById(R.id.lock_app_icon))
                .setImageDrawable(IntruderPhotoSaver.getAppIconD(this, packageName));
        ((TextView) lockView.findViewById(R.id.lock_app_name))
                .setText(IntruderPhotoSaver.getAppName(this, packageName));
        final TextView hint = (TextView) lockView.findViewById(R.id.lock_hint);
        final PatternView patternView = (PatternView) lockView.findViewById(R.id.lock_pattern_view);
        final PasswordView passwordView = (PasswordView) lockView.findViewById(R.id.lock_password_view);
        if (settings.lockType == 1) {
            hint.setText(R.string.lock_verify_password);
            patternView.setVisibility(View.GONE);
            passwordView.setVisibility(View.VISIBLE);
            passwordView.setPasswordLength(settings.password.length());
            passwordView.setOnPasswordListener(new PasswordView.OnPasswordListener() {
                @Override
                public void onPasswordEntered(String password) {
                    if (password.equals(settings.password)) {
                        onRight();
                    } else {
                        onWrong(hint);
                        passwordView.clearPassword();
                        passwordView.buttonEnablea();
                    }
                }
            });
        } else {
            hint.setText(R.string.lock_verify_pattern);
            patternView.setInStealthMode(settings.stealthMode);
            patternView.setOnPatternListener(new PatternView.OnPatternListener() {
                @Override
                public void onPatternDetected(List<PatternView.Cell> pattern) {
                    if (patternView.getPatternString().equals(settings.pattern)) {
                        onRight();
                    } else {
                        patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                        patternView.clearPattern(600);
                        onWrong(hint);
                    }
                }
            });
        }

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                type, 0, PixelFormat.OPAQUE);
        try {
            windowManager.addView(lockView, params);
        } catch (Exception e) {
            // Without the overlay permission there is no lock screen to show.
            lockView = null;
        }
    }

    private void onRight() {
        setWrongPasswordCounter(0);
        finish(true);
    }

    /** Counts the try; with the retry limit on, the third wrong try takes an intruder photo. */
    private void onWrong(TextView hint) {
        wrongPasswordCounter++;
        hint.setText(getString(R.string.lock_wrong_tries, wrongPasswordCounter));
        if (wrongPasswordCounter == INTRUDER_TRIES
                && new AppLockPreferences(this).getBoolean("password_retry_limit", true)) {
            takeIntruderPhoto();
        }
    }

    private void takeIntruderPhoto() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Camera camera = Camera.open(id);
                    try {
                        camera.startPreview();
                        camera.takePicture(null, null, new IntruderPhotoSaver(this, lockIntent));
                    } catch (RuntimeException e) {
                        camera.release();
                        throw e;
                    }
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    private void removeLockView() {
        if (lockView != null) {
            try {
                windowManager.removeView(lockView);
            } catch (Exception e) {
            }
            lockView = null;
        }
    }

    @Override
    public void onDestroy() {
        removeLockView();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
