package com.fentedex.powerclean.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo3;
import unnamed.FileSizeUtil;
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

        ListView list = (ListView) findViewById(R.id.list);
        if (apps.isEmpty()) {
            list.setVisibility(View.GONE);
            TextView empty = (TextView) findViewById(R.id.empty_text);
            empty.setVisibility(View.VISIBLE);
            empty.setText(R.string.preinstall_empty);
            return;
        }
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public AppInfo3 getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.apk_manager_item, parent, false);
                    convertView.findViewById(R.id.layout_apk_check).setVisibility(View.GONE);
                }
                AppInfo3 app = getItem(position);
                ((ImageView) convertView.findViewById(R.id.package_icon)).setImageDrawable(app.getPro_icon());
                ((TextView) convertView.findViewById(R.id.apk_name)).setText(app.getName());
                ((TextView) convertView.findViewById(R.id.apk_desc)).setText(app.getPackageName());
                ((TextView) convertView.findViewById(R.id.apk_size)).setText(FileSizeUtil.valueToDiskSize(app.getSize()));
                return convertView;
            }
        });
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
