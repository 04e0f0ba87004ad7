package com.fentedex.powerclean.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class PreinstallTest {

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
