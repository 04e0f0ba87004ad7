package com.fentedex.powerclean.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

import unnamed.AppRecord;
import unnamed.FileSizeUtil;
import unnamed.ItemListAdapter;

/**
 * The app manager's plain app lists (activity_app_list): one apk_manager_item row per app with its
 * icon, name, package and size, no check box.
 */
class AppSizeAdapter extends ItemListAdapter<AppRecord> {

    private final Activity activity;

    AppSizeAdapter(Activity activity, List<AppRecord> apps) {
        super(apps);
        this.activity = activity;
    }

    /**
     * Shows the apps in the screen's list and returns the list; with no apps the list is hidden,
     * emptyText shows in its place and null is returned.
     */
    static ListView showApps(Activity activity, List<AppRecord> apps, int emptyText) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        if (apps == null || apps.isEmpty()) {
            list.setVisibility(View.GONE);
            TextView empty = (TextView) activity.findViewById(R.id.empty_text);
            empty.setVisibility(View.VISIBLE);
            empty.setText(emptyText);
            return null;
        }
        list.setAdapter(new AppSizeAdapter(activity, apps));
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.apk_manager_item, parent, false);
            convertView.findViewById(R.id.layout_apk_check).setVisibility(View.GONE);
        }
        AppRecord app = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.package_icon);
        if (app.getPro_icon() != null) {
            icon.setImageDrawable(app.getPro_icon());
        } else {
            icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        ((TextView) convertView.findViewById(R.id.apk_name)).setText(app.getName());
        ((TextView) convertView.findViewById(R.id.apk_desc)).setText(app.getPkgName());
        ((TextView) convertView.findViewById(R.id.apk_size)).setText(FileSizeUtil.valueToDiskSize(app.getSize()));
        return convertView;
    }
}
