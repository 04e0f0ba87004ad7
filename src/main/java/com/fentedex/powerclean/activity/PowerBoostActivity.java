package com.fentedex.powerclean.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.List;

/** Power boost: lists the apps that start by themselves and stops the chosen ones. */
public class PowerBoostActivity extends BaseActivity {

    public static final String EXTRA_PACKAGE_NAMES = "packageNames";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_SINGLE = "single";

    /** An app that registers for the boot broadcast, so it starts by itself. */
    public static class AutostartAppInfo {
        public String packageName;
    }

    /** Stopping apps goes through the accessibility service, which needs API 16. */
    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /** Opens the screen; packageNames (may be null) are the apps to show first. */
    public static void start(Context context, String[] packageNames) {
        Intent intent = new Intent(context, PowerBoostActivity.class);
        intent.putExtra(EXTRA_PACKAGE_NAMES, packageNames);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** single: boost only packageName; newTask: started from outside an activity. */
    public static Intent createStartIntent(Context context, boolean single, boolean newTask, String packageName) {
        Intent intent = new Intent(context, PowerBoostActivity.class);
        intent.putExtra(EXTRA_SINGLE, single);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The installed non-system apps, other than this one, with a BOOT_COMPLETED receiver. The
     * check type callers pass (0 or 1) is kept for the power boost job to define.
     */
    public static List<AutostartAppInfo> willAutostartAppInfosOfCheck(Context context, int checkType) {
        List<AutostartAppInfo> infos = new ArrayList<AutostartAppInfo>();
        List<String> seen = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        for (ResolveInfo ri : receivers) {
            ApplicationInfo ai = ri.activityInfo.applicationInfo;
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || ai.packageName.equals(context.getPackageName())
                    || seen.contains(ai.packageName)) {
                continue;
            }
            seen.add(ai.packageName);
            AutostartAppInfo info = new AutostartAppInfo();
            info.packageName = ai.packageName;
            infos.add(info);
        }
        return infos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_power_boost);
    }
}
