package com.fentedex.powerclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import unnamed.AppLockSettings;

/**
 * Shown while the user grants a permission (EXTRA_TYPE 1: usage access) and leads back to the
 * screen named by EXTRA_FROM. Without the permission it opens the system's usage access page;
 * started again once the permission is there, it brings the asking screen back. It shows nothing
 * itself.
 */
public class GetPermissionBackActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_FROM = "from";

    /** True while a caller polls for the permission; clearing it stops the polling. */
    public static volatile boolean waitingPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_TYPE, 0) == 1 && !AppLockSettings.isUsageStatsPermissionGranted(this)) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } else if ("UninstallFragment".equals(intent.getStringExtra(EXTRA_FROM))) {
            Intent back = new Intent(this, ApkManagerActivity.class);
            back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(back);
        }
        finish();
    }
}
