package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import java.util.List;

import unnamed.AppInfo3;
import unnamed.FileSizeUtil;

/** App manager: the apps already moved to the SD card; a tap opens the app's system page to move it back. */
public class MovedAppActivity extends BaseActivity {

    private List<AppInfo3> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        setTitle(R.string.title_moved_app);

        apps = ((ApplicationEx) getApplication()).getMovedAppList();
        ListView list = (ListView) findViewById(R.id.list);
        if (apps == null || apps.isEmpty()) {
            list.setVisibility(View.GONE);
            TextView empty = (TextView) findViewById(R.id.empty_text);
            empty.setVisibility(View.VISIBLE);
            empty.setText(R.string.moved_app_empty);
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
                ImageView icon = (ImageView) convertView.findViewById(R.id.package_icon);
                if (app.getPro_icon() != null) {
                    icon.setImageDrawable(app.getPro_icon());
                } else {
                    icon.setImageResource(android.R.drawable.sym_def_app_icon);
                }
                ((TextView) convertView.findViewById(R.id.apk_name)).setText(app.getName());
                ((TextView) convertView.findViewById(R.id.apk_desc)).setText(app.getPackageName());
                ((TextView) convertView.findViewById(R.id.apk_size)).setText(FileSizeUtil.valueToDiskSize(app.getSize()));
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplicationEx.showInstalledAppDetails(MovedAppActivity.this, apps.get(position).getPackageName(), 0);
            }
        });
    }
}
