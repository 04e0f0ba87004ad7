package com.fentedex.powerclean.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppRecord;
import unnamed.PreinstallDetailDialog;

/** App manager: the preinstalled system apps. */
public class PreinstallActivity extends BaseActivity {

    private final List<AppRecord> apps = new ArrayList<AppRecord>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        setTitle(R.string.title_preinstall);

        // The system apps the uninstall page found.
        apps.addAll(ApplicationEx.getInstance().getPreinstallList());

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
                    public void onDisable(AppRecord app) {
                        // Only the system settings page may disable or enable another app.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + app.getPkgName())));
                    }
                });
                dialog.show();
            }
        });
    }
}
