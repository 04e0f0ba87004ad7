package com.fentedex.powerclean.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.app.AppOpsManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ApkManagerActivity;
import com.fentedex.powerclean.activity.GetPermissionBackActivity;
import com.fentedex.powerclean.activity.PreinstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreinstallTest {

    static void install(String pkg, String label, boolean system) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.enabled = true;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    @Test
    public void listsSystemAppsAndSendsDisableToSettings() {
        install("com.vendor.radio", "FM Radio", true);
        install("com.user.game", "Game", false);
        PreinstallActivity activity = Robolectric.buildActivity(PreinstallActivity.class, new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("FM Radio", ((TextView) row.findViewById(R.id.apk_name)).getText().toString());

        list.performItemClick(row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:com.vendor.radio", next.getDataString());
    }

    @Test
    public void noSystemAppsShowsEmptyText() {
        PreinstallActivity activity = Robolectric.buildActivity(PreinstallActivity.class, new Intent()).setup().get();
        TextView empty = (TextView) activity.findViewById(R.id.empty_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().contains("No preinstalled"));
    }

    static void usageAccess(int mode) {
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), mode);
    }

    @Test
    public void usageAccessRequestOpensSettingsThenLeadsBackToTheAppManager() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        Intent ask = new Intent().putExtra(GetPermissionBackActivity.EXTRA_TYPE, 1)
                .putExtra(GetPermissionBackActivity.EXTRA_FROM, "UninstallFragment");
        GetPermissionBackActivity first = Robolectric.buildActivity(GetPermissionBackActivity.class, ask).setup().get();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        GetPermissionBackActivity back = Robolectric.buildActivity(GetPermissionBackActivity.class, ask).setup().get();
        assertEquals(ApkManagerActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
    }
}
