package com.fentedex.powerclean.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.DisplayUtils;
import unnamed.ItemListAdapter;

/** Rows of apps (icon, name, a detail line) that the user ticks for the boost screens. */
class CheckAppAdapter extends ItemListAdapter<String> {

    /** The rows' packages: the adapter's items. */
    final List<String> packages;
    final List<String> names = new ArrayList<String>();
    final List<String> details = new ArrayList<String>();
    final Set<String> checked = new HashSet<String>();
    private Context context;

    CheckAppAdapter(Context context) {
        super(new ArrayList<String>());
        packages = items;
        this.context = context;
    }

    void add(String packageName, String name, String detail, boolean check) {
        packages.add(packageName);
        names.add(name);
        details.add(detail);
        if (check) {
            checked.add(packageName);
        }
        notifyDataSetChanged();
    }

    void remove(String packageName) {
        int i = packages.indexOf(packageName);
        if (i >= 0) {
            packages.remove(i);
            names.remove(i);
            details.remove(i);
        }
        checked.remove(packageName);
        notifyDataSetChanged();
    }

    /** Ticks or unticks the row at position. */
    void toggle(int position) {
        String pkg = packages.get(position);
        if (!checked.remove(pkg)) {
            checked.add(pkg);
        }
        notifyDataSetChanged();
    }

    /** Shows the rows in list; a tap on a row ticks or unticks it. */
    void showIn(ListView list) {
        list.setAdapter(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
    }

    /** The ticked packages in list order. */
    List<String> getChecked() {
        List<String> result = new ArrayList<String>();
        for (String pkg : packages) {
            if (checked.contains(pkg)) {
                result.add(pkg);
            }
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false);
        }
        String pkg = packages.get(position);
        ((ImageView) convertView.findViewById(R.id.task_item_icon)).setImageDrawable(DisplayUtils.getPackageIcon(context, pkg));
        ((TextView) convertView.findViewById(R.id.task_item_name)).setText(names.get(position));
        ((TextView) convertView.findViewById(R.id.task_item_size)).setText(details.get(position));
        ((CheckBox) convertView.findViewById(R.id.task_item_check)).setChecked(checked.contains(pkg));
        return convertView;
    }
}
