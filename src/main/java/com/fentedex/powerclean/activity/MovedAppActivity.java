package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import java.util.List;

import unnamed.AppRecord;

/** App manager: the apps already moved to the SD card; a tap opens the app's system page to move it back. */
public class MovedAppActivity extends BaseActivity {

    private List<AppRecord> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        setTitle(R.string.title_moved_app);

        apps = ((ApplicationEx) getApplication()).getMovedAppList();
        ListView list = AppSizeAdapter.showApps(this, apps, R.string.moved_app_empty);
        if (list == null) {
            return;
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplicationEx.showInstalledAppDetails(MovedAppActivity.this, apps.get(position).getPackageName(), 0);
            }
        });
    }
}
