package com.fentedex.powerclean.locker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.locker.view.PasswordView;
import com.fentedex.powerclean.locker.view.PatternView;

import java.util.List;

import unnamed.AppLockPreferences;
import unnamed.LockEmailDialog;

/**
 * App lock first setup: draw a pattern (or type a 4-digit password) twice, then give a recovery
 * email twice in LockEmailDialog. Only then is the secret saved and app lock turned on
 * ("applock_open" in the locked-apps file); the app list opens next. Cancelling the email starts
 * over.
 */
public class ApplockStep1Activity extends BaseActivity {

    /** Fewest dots a pattern must join. */
    public static final int MIN_PATTERN_CELLS = 4;

    private TextView hint;
    private PatternView patternView;
    private PasswordView passwordView;
    private Button switchType;
    private boolean usePassword;
    private String firstEntry;
    private LockEmailDialog emailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_step1);
        setTitle(R.string.title_applock_step1);
        hint = (TextView) findViewById(R.id.lock_hint);
        patternView = (PatternView) findViewById(R.id.lock_pattern_view);
        passwordView = (PasswordView) findViewById(R.id.lock_password_view);
        switchType = (Button) findViewById(R.id.lock_switch_type);
        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<PatternView.Cell> pattern) {
                onPattern();
            }
        });
        passwordView.setOnPasswordListener(new PasswordView.OnPasswordListener() {
            @Override
            public void onPasswordEntered(String password) {
                onSecret(password);
                passwordView.clearPassword();
                passwordView.buttonEnablea();
            }
        });
        switchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usePassword = !usePassword;
                restart();
            }
        });
        emailDialog = new LockEmailDialog(this);
        restart();
    }

    private void restart() {
        firstEntry = null;
        patternView.clearPattern();
        passwordView.clearPassword();
        patternView.setVisibility(usePassword ? View.GONE : View.VISIBLE);
        passwordView.setVisibility(usePassword ? View.VISIBLE : View.GONE);
        switchType.setText(usePassword ? R.string.lock_use_pattern : R.string.lock_use_password);
        hint.setText(usePassword ? R.string.lock_enter_password : R.string.lock_draw_pattern);
    }

    private void onPattern() {
        if (patternView.getPatternString().length() < MIN_PATTERN_CELLS) {
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            patternView.clearPattern(600);
            hint.setText(R.string.lock_pattern_too_short);
            return;
        }
        onSecret(patternView.getPatternString());
        patternView.clearPattern(300);
    }

    /** First entry is kept; the second must match it, else the setup starts over. */
    private void onSecret(String secret) {
        if (firstEntry == null) {
            firstEntry = secret;
            hint.setText(usePassword ? R.string.lock_enter_password_again : R.string.lock_draw_pattern_again);
        } else if (firstEntry.equals(secret)) {
            askEmail();
        } else {
            restart();
            hint.setText(usePassword ? R.string.password_change_not_match : R.string.lock_pattern_not_match);
        }
    }

    private void askEmail() {
        emailDialog.setListener(new LockEmailDialog.EmailLockListener() {
            @Override
            public void OkBtn(String email) {
                emailDialog.dismiss();
                enableAppLock(email);
            }

            @Override
            public void CancelBtn() {
                restart();
            }
        });
        emailDialog.show();
    }

    private void enableAppLock(String email) {
        AppLockPreferences prefs = new AppLockPreferences(this);
        if (usePassword) {
            prefs.put(R.string.pref_key_password, firstEntry);
            prefs.putString(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password);
        } else {
            prefs.put(R.string.pref_key_pattern, firstEntry);
            prefs.putString(R.string.pref_key_lock_type, R.string.pref_val_lock_type_pattern);
            prefs.put(R.string.pref_key_pattern_size, "3");
        }
        prefs.put(R.string.pref_key_powerclean_unlocktime, System.currentTimeMillis());
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putString("lock_safe_email", email).apply();
        AppLockPreferences.appsPrefs(this).edit().putBoolean(AppLockPreferences.KEY_APPLOCK_OPEN, true).apply();
        Intent intent = new Intent(this, AppLockSettingActivity.class);
        intent.putExtra(AppLockSettingActivity.EXTRA_VERIFIED, true);
        startActivity(intent);
        finish();
    }
}
