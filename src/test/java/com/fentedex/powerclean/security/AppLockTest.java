package com.fentedex.powerclean.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.locker.AppLockSettingActivity;
import com.fentedex.powerclean.locker.ApplockStep1Activity;
import com.fentedex.powerclean.locker.service.LockService;
import com.fentedex.powerclean.locker.view.PatternView;
import com.fentedex.powerclean.service.fentedexService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.List;

import unnamed.AppLockPreferences;
import unnamed.AppLockSettings;
import unnamed.AppLockTimer;
import unnamed.LockEmailDialog;
import unnamed.SingleChoiceDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<fentedexService> service;

    /** The lock timer is static: none is left running from another test. */
    @Before
    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
        AppLockTimer.forceStopTimer();
    }

    /**
     * Setup as from the tools tile with the app's service already running: pattern, email, an app to
     * lock, usage access through the app's prompt. The locked app, opened next, asks for the pattern;
     * three wrong ones save an intruder photo, and a pattern drawn while the lock is asked again opens it.
     */
    @Test
    public void patternAndEmailEnableAppLockAndTheLockedAppAsksForThePattern() throws Exception {
        installLauncherApp("com.example.chat");
        usageAccess(AppOpsManager.MODE_IGNORED);
        // The app started its background service at launch; the service runs the app lock monitor.
        service = Robolectric.buildService(fentedexService.class, shadowOf(app).getNextStartedService()).create();
        ApplockStep1Activity step1 = Robolectric.buildActivity(ApplockStep1Activity.class,
                new Intent(app, ApplockStep1Activity.class)).setup().get();
        PatternView pattern = (PatternView) step1.findViewById(R.id.lock_pattern_view);
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 5);
        LockEmailDialog email = (LockEmailDialog) ShadowDialog.getLatestDialog();
        enterEmails(email, "me@example.com", "me@example.com");
        assertTrue(AppLockSettings.isApplockOpen());

        Intent next = shadowOf(step1).getNextStartedActivity();
        ActivityController<AppLockSettingActivity> settings =
                Robolectric.buildActivity(AppLockSettingActivity.class, next).setup();
        ListView list = (ListView) settings.get().findViewById(R.id.applock_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(AppLockPreferences.getLockedApps(app).contains("com.example.chat"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(settings.get()).getNextStartedActivity().getAction());
        settings.pause().stop();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        settings.restart().start().resume();
        inFront("com.example.chat");

        ServiceController<LockService> lock = Robolectric.buildService(LockService.class, nextLockRequest())
                .create().startCommand(0, 1);
        View screen = lockScreen(lock.get());
        PatternView lockPattern = (PatternView) screen.findViewById(R.id.lock_pattern_view);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        for (int i = 0; i < LockService.INTRUDER_TRIES; i++) {
            draw(lockPattern, 0, 3, 6, 7);
        }
        TextView hint = (TextView) screen.findViewById(R.id.lock_hint);
        assertEquals(app.getString(R.string.lock_wrong_tries, LockService.INTRUDER_TRIES), hint.getText().toString());
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());
        File photos = new File(app.getFilesDir(), "ImageCache");
        for (int i = 0; i < 50 && (photos.list() == null || photos.list().length == 0); i++) {
            Thread.sleep(100);
        }
        assertTrue(photos.list()[0].endsWith("=com.example.chat.jpeg"));

        touch(lockPattern, MotionEvent.ACTION_DOWN, 0);
        touch(lockPattern, MotionEvent.ACTION_MOVE, 1);
        lock.withIntent(nextLockRequest()).startCommand(0, 2);
        lockPattern = (PatternView) lockScreen(lock.get()).findViewById(R.id.lock_pattern_view);
        touch(lockPattern, MotionEvent.ACTION_MOVE, 2);
        touch(lockPattern, MotionEvent.ACTION_UP, 5);
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        assertEquals("com.example.chat", new AppLockPreferences(app).getString(R.string.pref_key_lastest_package));
    }

    /** The phone sleeps and is unlocked again: the locked app in front is locked again. */
    @Test
    public void theLockedAppIsLockedAgainAfterTheScreenWasOff() throws Exception {
        AppLockPreferences.appsPrefs(app).edit().putBoolean(AppLockPreferences.KEY_APPLOCK_OPEN, true)
                .putBoolean("com.example.chat", true).apply();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        inFront("com.example.chat");
        service = Robolectric.buildService(fentedexService.class, shadowOf(app).getNextStartedService()).create();
        nextLockRequest();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // A tick under way as the screen went off may still ask; those asks are let through and dropped.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        nextLockRequest();
    }

    @Test
    public void mismatchedEmailsAndShortPatternsAreRefused() {
        ApplockStep1Activity step1 = Robolectric.buildActivity(ApplockStep1Activity.class).setup().get();
        PatternView pattern = (PatternView) step1.findViewById(R.id.lock_pattern_view);
        TextView hint = (TextView) step1.findViewById(R.id.lock_hint);
        draw(pattern, 0, 1, 2);
        assertEquals(app.getString(R.string.lock_pattern_too_short), hint.getText().toString());

        draw(pattern, 0, 4, 8, 7);
        draw(pattern, 0, 4, 8, 7);
        LockEmailDialog email = (LockEmailDialog) ShadowDialog.getLatestDialog();
        enterEmails(email, "me@example.com", "you@example.com");
        TextView tips = (TextView) email.findViewById(R.id.email_tips);
        assertEquals(app.getString(R.string.lock_email_dialog_tips3), tips.getText().toString());
        assertTrue(email.isShowing());
        assertFalse(AppLockSettings.isApplockOpen());
    }

    /** Opened again from the tools tile once app lock is on: the pattern comes first; then a new password type. */
    @Test
    public void settingsAskForThePatternBeforeTheAppListAndChangeThePasswordType() {
        AppLockPreferences prefs = new AppLockPreferences(app);
        prefs.put(R.string.pref_key_pattern, "0125");
        prefs.putString(R.string.pref_key_lock_type, R.string.pref_val_lock_type_pattern);
        AppLockPreferences.appsPrefs(app).edit().putBoolean(AppLockPreferences.KEY_APPLOCK_OPEN, true).apply();
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class,
                new Intent(app, AppLockSettingActivity.class)).setup().get();
        PatternView pattern = (PatternView) settings.findViewById(R.id.lock_pattern_view);
        View apps = settings.findViewById(R.id.lock_apps_layout);

        draw(pattern, 3, 4, 5, 8);
        assertEquals(View.GONE, apps.getVisibility());
        draw(pattern, 0, 1, 2, 5);
        assertEquals(View.VISIBLE, apps.getVisibility());

        // Options, "change password", then the 4-digit type: the new password is asked for.
        settings.findViewById(R.id.lock_settings_button).performClick();
        ViewGroup options = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) options.getChildAt(0)).getChildAt(0).performClick();
        SingleChoiceDialog types = (SingleChoiceDialog) ShadowDialog.getLatestDialog();
        ListView rows = (ListView) types.findViewById(R.id.dialog_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lock_password_view).getVisibility());
        assertEquals(app.getString(R.string.lock_enter_password),
                ((TextView) settings.findViewById(R.id.lock_hint)).getText().toString());
    }

    private void enterEmails(LockEmailDialog dialog, String first, String second) {
        ((EditText) dialog.findViewById(R.id.ed_enter_email)).setText(first);
        ((EditText) dialog.findViewById(R.id.ed_confirm_email)).setText(second);
        dialog.findViewById(R.id.email_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger over the given dots (row * 3 + column), then lets the view settle. */
    private static void draw(PatternView view, int... cells) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < cells.length; i++) {
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, cells[i]);
        }
    }

    private static void touch(PatternView view, int action, int cell) {
        long t = SystemClock.uptimeMillis();
        float x = (cell % 3 + 0.5f) * view.getWidth() / 3;
        float y = (cell / 3 + 0.5f) * view.getHeight() / 3;
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The next start of LockService the app asks for (its timer looks at the app in front each second). */
    private Intent nextLockRequest() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null && LockService.ACTION_LOCK.equals(intent.getAction())) {
                return intent;
            }
            if (intent == null) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the app asked for no lock");
    }

    /** The lock screen window LockService added, laid out at a phone's size. */
    private static View lockScreen(LockService service) {
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View root = views.get(views.size() - 1);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** The system's usage stats show packageName as the app last used. */
    private void inFront(String packageName) {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(packageName).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE)
                        .setLastTimeUsed(System.currentTimeMillis()).build());
    }

    private void installLauncherApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }
}
