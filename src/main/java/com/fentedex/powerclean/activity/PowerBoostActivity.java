package com.fentedex.powerclean.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;
import unnamed.DisplayUtils;
import unnamed.MemoryCleaner;
import unnamed.TaskListHolder;

/**
 * Power boost: lists the apps that start by themselves and stops the ticked ones through
 * MemoryCleaner (run by the service). Whitelisted and never-shown apps are not listed.
 */
public class PowerBoostActivity extends BaseActivity {

    public static final String EXTRA_PACKAGE_NAMES = "packageNames";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_SINGLE = "single";

    /** An app that registers for the boot broadcast, so it starts by itself. */
    public static class AutostartAppInfo {
        public String packageName;
    }

    /** Power boost runs on API 16 and later; the apps are stopped through MemoryCleaner. */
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
     * The installed non-system apps, other than this one and those on the boost whitelist or the
     * power boost no-show list, with a BOOT_COMPLETED receiver. checkType 1 leaves out apps that
     * are stopped now (they start again only when the user opens them); 0 keeps them.
     */
    public static List<AutostartAppInfo> willAutostartAppInfosOfCheck(Context context, int checkType) {
        List<AutostartAppInfo> infos = new ArrayList<AutostartAppInfo>();
        List<String> seen = new ArrayList<String>();
        Set<String> hidden = MemoryCleaner.getPowerBoostNoShowList(context);
        hidden.addAll(MemoryCleaner.getMemoryBoostWhiteList(context));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        for (ResolveInfo ri : receivers) {
            ApplicationInfo ai = ri.activityInfo.applicationInfo;
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || ai.packageName.equals(context.getPackageName())
                    || seen.contains(ai.packageName) || hidden.contains(ai.packageName)
                    || (checkType == 1 && (ai.flags & ApplicationInfo.FLAG_STOPPED) != 0)) {
                continue;
            }
            seen.add(ai.packageName);
            AutostartAppInfo info = new AutostartAppInfo();
            info.packageName = ai.packageName;
            infos.add(info);
        }
        return infos;
    }

    private CheckAppAdapter adapter;
    private TextView summaryView;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_boost);
        setTitle(R.string.title_power_boost);
        summaryView = (TextView) findViewById(R.id.power_summary);
        resultView = (TextView) findViewById(R.id.power_result);
        adapter = new CheckAppAdapter(this);
        adapter.showIn((ListView) findViewById(R.id.power_list));
        findViewById(R.id.power_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boost();
            }
        });

        List<String> pkgs = new ArrayList<String>();
        for (AutostartAppInfo info : willAutostartAppInfosOfCheck(this, 0)) {
            pkgs.add(info.packageName);
        }
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_SINGLE, false)) {
            // only the one app the caller names, if it still starts by itself
            pkgs.retainAll(Arrays.asList(intent.getStringExtra(EXTRA_PACKAGE_NAME)));
        } else {
            // the apps the caller names come first
            List<String> first = new ArrayList<String>();
            if (intent.getStringArrayExtra(EXTRA_PACKAGE_NAMES) != null) {
                first.addAll(Arrays.asList(intent.getStringArrayExtra(EXTRA_PACKAGE_NAMES)));
            }
            first.add(intent.getStringExtra(EXTRA_PACKAGE_NAME));
            first.retainAll(pkgs);
            pkgs.removeAll(first);
            pkgs.addAll(0, first);
        }
        for (String pkg : pkgs) {
            adapter.add(pkg, DisplayUtils.getNameByPackage(this, pkg), getString(R.string.power_item_desc), true);
        }
        showSummary();
    }

    private void showSummary() {
        if (adapter.getCount() == 0) {
            summaryView.setText(R.string.power_nothing);
        } else {
            summaryView.setText(getString(R.string.power_summary, adapter.getCount()));
        }
    }

    /** Stops the ticked apps and records the time of this power boost. */
    private void boost() {
        List<String> pkgs = adapter.getChecked();
        if (pkgs.isEmpty()) {
            resultView.setText(R.string.boost_none_checked);
            resultView.setVisibility(View.VISIBLE);
            return;
        }
        EventBus.getDefault().post(new TaskListHolder(pkgs, 3));
        ApplicationEx.getInstance().getGlobalSettingPreference().edit()
                .putLong("lastpowerboosttime", System.currentTimeMillis()).apply();
        for (String pkg : pkgs) {
            adapter.remove(pkg);
        }
        resultView.setText(getString(R.string.power_stopped, pkgs.size()));
        resultView.setVisibility(View.VISIBLE);
        showSummary();
    }
}
