package com.fentedex.powerclean.locker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.locker.view.PasswordView;
import com.fentedex.powerclean.locker.view.PatternView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppLockAdapter;
import unnamed.AppLockPreferences;
import unnamed.AppLockSettings;
import unnamed.AppLockSettingsPresenter;
import unnamed.AppLockTimer;
import unnamed.LockSettings;

/**
 * App lock: asks for the pattern or password first (unless EXTRA_VERIFIED, as right after the
 * setup), then lists the launchable apps; tapping one locks or unlocks it (a key in the
 * locked-apps file). The settings button opens the options through AppLockSettingsPresenter,
 * whose password change comes back here as changePW: the new secret is entered twice.
 */
public class AppLockSettingActivity extends BaseActivity implements AppLockSettingsPresenter.LockSettingsCallback {

    public static final String EXTRA_VERIFIED = "verified";

    private AppLockSettingsPresenter presenter;
    private View verifyLayout;
    private View appsLayout;
    private TextView hint;
    private PatternView patternView;
    private PasswordView passwordView;
    private ListView listView;
    private List<AppInfo> apps = new ArrayList<AppInfo>();
    private AppLockAdapter adapter;
    /** True while a new secret is being entered after changePW. */
    private boolean changing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_setting);
        setTitle(R.string.title_app_lock_setting);
        verifyLayout = findViewById(R.id.lock_verify_layout);
        appsLayout = findViewById(R.id.lock_apps_layout);
        hint = (TextView) findViewById(R.id.lock_hint);
        patternView = (PatternView) findViewById(R.id.lock_pattern_view);
        passwordView = (PasswordView) findViewById(R.id.lock_password_view);
        listView = (ListView) findViewById(R.id.applock_list);
        presenter = new AppLockSettingsPresenter(this, this);

        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<PatternView.Cell> pattern) {
                onPattern();
            }
        });
        passwordView.setOnPasswordListener(new PasswordView.OnPasswordListener() {
            @Override
            public void onPasswordEntered(String password) {
                onPassword();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleLock(apps.get(position));
            }
        });
        findViewById(R.id.lock_settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showLockSettingDialog(AppLockSettingActivity.this);
            }
        });

        if (new LockSettings(this).lockType == 0) {
            startActivity(new Intent(this, ApplockStep1Activity.class));
            finish();
        } else if (getIntent().getBooleanExtra(EXTRA_VERIFIED, false)) {
            onLoadApps();
        } else {
            presenter.loadsubview(0);
        }
    }

    private void onPattern() {
        if (!changing) {
            presenter.doComparePattern(patternView, this);
        } else if (presenter.newPattern == null) {
            presenter.newPattern = patternView.getPatternString();
            hint.setText(R.string.lock_draw_pattern_again);
            patternView.clearPattern(300);
        } else if (presenter.doConfirmPattern(patternView, this)) {
            changing = false;
            onLoadApps();
        }
    }

    private void onPassword() {
        if (!changing) {
            presenter.doComparePassword(passwordView, this);
        } else if (presenter.newPassword == null) {
            presenter.newPassword = passwordView.getPassword();
            passwordView.clearPassword();
            passwordView.buttonEnablea();
            hint.setText(R.string.lock_enter_password_again);
        } else if (presenter.doConfirmPassword(passwordView, this)) {
            changing = false;
            onLoadApps();
        }
    }

    private void toggleLock(AppInfo app) {
        app.checked = !app.checked;
        SharedPreferences.Editor editor = AppLockPreferences.appsPrefs(this).edit();
        if (app.checked) {
            editor.putBoolean(app.packageName, true);
        } else {
            editor.remove(app.packageName);
        }
        editor.apply();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadApps() {
        verifyLayout.setVisibility(View.GONE);
        appsLayout.setVisibility(View.VISIBLE);
        SharedPreferences locked = AppLockPreferences.appsPrefs(this);
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        apps.clear();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (packageName.equals(getPackageName()) || containsPackage(packageName)) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.packageName = packageName;
            app.checked = locked.contains(packageName);
            apps.add(app);
        }
        adapter = new AppLockAdapter(apps, this);
        listView.setAdapter(adapter);
        if (!AppLockSettings.isUsageStatsPermissionGranted(this)) {
            presenter.showRepeatPermissionDialog();
        }
    }

    private boolean containsPackage(String packageName) {
        for (AppInfo app : apps) {
            if (app.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEmailSetting(AppInfo targetInfo) {
    }

    @Override
    public void onUpdatePassword() {
        hint.setText(R.string.locker_invalid_password);
    }

    @Override
    public void onShowPasswdView() {
        showSecretView(true, R.string.lock_verify_password);
        passwordView.setPasswordLength(new LockSettings(this).password.length());
    }

    @Override
    public void onShowPatternView() {
        showSecretView(false, R.string.lock_verify_pattern);
        patternView.setInStealthMode(presenter.settings.stealthMode);
    }

    @Override
    public void onMatchFailure() {
        presenter.newPattern = null;
        presenter.newPassword = null;
        passwordView.buttonEnablea();
        hint.setText(passwordView.getVisibility() == View.VISIBLE
                ? R.string.password_change_not_match : R.string.lock_pattern_not_match);
    }

    /** 0: 4-digit password, 1: 6-digit password, 2: pattern; the new one is entered twice. */
    @Override
    public void changePW(int itemPosition) {
        changing = true;
        presenter.newPattern = null;
        presenter.newPassword = null;
        if (itemPosition == 2) {
            showSecretView(false, R.string.lock_draw_pattern);
        } else {
            presenter.pendingPasswordChange = true;
            showSecretView(true, R.string.lock_enter_password);
            passwordView.setPasswordLength(itemPosition == 0 ? 4 : 6);
            passwordView.buttonEnablea();
        }
    }

    @Override
    public void openSystemsting() {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    private void showSecretView(boolean password, int hintRes) {
        appsLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.VISIBLE);
        patternView.clearPattern();
        patternView.setVisibility(password ? View.GONE : View.VISIBLE);
        passwordView.setVisibility(password ? View.VISIBLE : View.GONE);
        hint.setText(hintRes);
    }

    /** App lock was just turned on, or usage access may come back granted: the lock timer starts. */
    @Override
    protected void onResume() {
        super.onResume();
        AppLockTimer.startTimer();
    }

    @Override
    protected void onDestroy() {
        presenter.dimssDialog();
        super.onDestroy();
    }
}
