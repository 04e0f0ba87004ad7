package com.fentedex.powerclean.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentedex.powerclean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo3;
import unnamed.PreinstallDetailDialog;

/** App manager: the preinstalled system apps. */
public class PreinstallActivity extends BaseActivity {

    private final List<AppInfo3> apps = new ArrayList<AppInfo3>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        setTitle(R.string.title_preinstall);

        PackageManager pm = getPackageManager();
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            AppInfo3 app = new AppInfo3();
            app.setPackageName(ai.packageName);
            app.setPkgName(ai.packageName);
            app.setName(String.valueOf(ai.loadLabel(pm)));
            app.setPro_icon(ai.loadIcon(pm));
            app.setRunning(ai.enabled);
            app.setSize(ai.sourceDir == null ? 0 : new File(ai.sourceDir).length());
            apps.add(app);
        }

        ListView list = AppSizeAdapter.showApps(this, apps, R.string.preinstall_empty);
        if (list == null) {
            return;
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreinstallDetailDialog dialog = new PreinstallDetailDialog(PreinstallActivity.this, apps.get(position));
                dialog.setListener(new PreinstallDetailDialog.DisableListener() {
                    @Override
                    public void onDisable(AppInfo3 appInfo3) {
                        // Only the system settings page may disable or enable another app.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + appInfo3.getPackageName())));
                    }
                });
                dialog.show();
            }
        });
    }
}
