package com.fentedex.powerclean.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import unnamed.AppLockMonitor;
import unnamed.AppLockPreferences;
import unnamed.AppLockSettings;
import unnamed.LockEmailDialog;
import unnamed.SingleChoiceDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<fentedexService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Setup as from the tools tile, choosing an app, then the lock screen when it comes up. */
    @Test
    public void patternAndEmailEnableAppLockAndTheLockedAppAsksForThePattern() {
        installLauncherApp("com.example.chat");
        ApplockStep1Activity step1 = Robolectric.buildActivity(ApplockStep1Activity.class,
                new Intent(app, ApplockStep1Activity.class)).setup().get();
        PatternView pattern = (PatternView) step1.findViewById(R.id.lock_pattern_view);
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 5);
        LockEmailDialog email = (LockEmailDialog) ShadowDialog.getLatestDialog();
        enterEmails(email, "me@example.com", "me@example.com");
        assertTrue(AppLockSettings.isApplockOpen());

        Intent next = shadowOf(step1).getNextStartedActivity();
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class, next).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.applock_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(AppLockPreferences.getLockedApps(app).contains("com.example.chat"));

        // The app started its background service at launch; the service runs the app lock monitor.
        service = Robolectric.buildService(fentedexService.class, shadowOf(app).getNextStartedService()).create();
        AppLockMonitor.initInstance(service.get()).checkAppLockOfOneSecond("com.example.chat");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent lockIntent = shadowOf(app).getNextStartedService();
        assertEquals(LockService.ACTION_LOCK, lockIntent.getAction());
        ServiceController<LockService> lock = Robolectric.buildService(LockService.class, lockIntent)
                .create().startCommand(0, 1);
        View screen = lockScreen(lock.get());
        PatternView lockPattern = (PatternView) screen.findViewById(R.id.lock_pattern_view);

        draw(lockPattern, 0, 3, 6, 7);
        TextView hint = (TextView) screen.findViewById(R.id.lock_hint);
        assertEquals(app.getString(R.string.lock_wrong_tries, 1), hint.getText().toString());
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());

        draw(lockPattern, 0, 1, 2, 5);
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        assertEquals("com.example.chat", new AppLockPreferences(app).getString(R.string.pref_key_lastest_package));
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
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = (cells[i] % 3 + 0.5f) * view.getWidth() / 3;
            float y = (cells[i] / 3 + 0.5f) * view.getHeight() / 3;
            MotionEvent event = MotionEvent.obtain(t, t + i, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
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
