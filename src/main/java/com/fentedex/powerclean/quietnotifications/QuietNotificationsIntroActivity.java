package com.fentedex.powerclean.quietnotifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;

import unnamed.NotificationListenerChecker;
import unnamed.QuietNotificationManager;
import unnamed.QuietPreferences;

/**
 * Quiet notifications intro, shown until notification access is granted. Turning it on sets the
 * quiet switch, saves the default quiet apps and, without notification access, opens the
 * system's notification access settings; once access is there the quiet list opens.
 */
public class QuietNotificationsIntroActivity extends BaseActivity {

    private boolean askedAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiet_notifications_intro);
        setTitle(R.string.title_quiet_notifications_intro);
        findViewById(R.id.quiet_intro_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOn();
            }
        });
    }

    private void turnOn() {
        QuietPreferences.getPreference(this).edit().putBoolean("quiet_notifications_switch", true).commit();
        QuietNotificationManager.getInstance(getApplicationContext()).startAppList();
        if (NotificationListenerChecker.isEnabled(this)) {
            openList();
        } else {
            askedAccess = true;
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (askedAccess && NotificationListenerChecker.isEnabled(this)) {
            openList();
        }
    }

    private void openList() {
        startActivity(new Intent(this, QuietNotificationsActivity.class));
        finish();
    }
}
