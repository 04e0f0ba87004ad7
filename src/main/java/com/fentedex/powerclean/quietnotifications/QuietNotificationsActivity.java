package com.fentedex.powerclean.quietnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.service.NotificationMonitorService;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.CleanNotificationDialog;
import unnamed.NotificationDbManager;
import unnamed.DeleteItemListener;
import unnamed.ItemRemovedEvent;
import unnamed.LabelEntry;
import unnamed.NotificationAdapter;
import unnamed.NotificationFilterDialog;
import unnamed.NotificationItem;
import unnamed.QuietNotificationTable;
import unnamed.QuietPreferences;
import unnamed.QuietTime;
import unnamed.SizeListener;
import unnamed.TimeChooseDialog;

/**
 * Quiet notifications: the notifications held back from the chosen apps, newest first, under a
 * row showing the quiet time (until that row is swiped away). A swiped row is deleted from the
 * table; the buttons choose the apps, change the quiet time and clean all.
 */
public class QuietNotificationsActivity extends BaseActivity {

    private final List<NotificationItem> items = new ArrayList<NotificationItem>();
    private QuietNotificationTable table;
    private NotificationAdapter adapter;
    private TextView countText;
    private View emptyText;

    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiet_notifications);
        setTitle(R.string.title_quiet_notifications);
        NotificationDbManager.init(getApplicationContext());
        table = new QuietNotificationTable();
        countText = (TextView) findViewById(R.id.quiet_count);
        emptyText = findViewById(R.id.empty_text);

        adapter = new NotificationAdapter(this, items, new SizeListener() {
            @Override
            public void lessSize() {
                showCount();
            }
        });
        adapter.setDeleteItemListener(new DeleteItemListener() {
            @Override
            public void refresh(boolean empty) {
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);

        findViewById(R.id.quiet_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
        findViewById(R.id.quiet_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeChooser();
            }
        });
        findViewById(R.id.quiet_clean_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askCleanAll();
            }
        });

        EventBus.getDefault().register(this);
        registerReceiver(reloadReceiver, new IntentFilter(NotificationMonitorService.ACTION_GET_NOTIFICATION_COMPLETE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

    /** A removed row that came from the table is deleted from it. */
    public void onEventMainThread(ItemRemovedEvent event) {
        if (event.item.getType() == 0) {
            table.deleteItem(event.item);
        }
        showCount();
    }

    private void reload() {
        items.clear();
        if (!QuietPreferences.getPreference(this).getBoolean("notifition_1", false)) {
            NotificationItem timeRow = new NotificationItem();
            timeRow.setType(1);
            timeRow.setTime(QuietTime.getWindow(this));
            items.add(timeRow);
        }
        items.addAll(table.findAllItems());
        adapter.notifyDataSetChanged();
        showCount();
    }

    private int storedCount() {
        int count = 0;
        for (NotificationItem item : items) {
            if (item.getType() == 0) {
                count++;
            }
        }
        return count;
    }

    private void showCount() {
        int count = storedCount();
        countText.setText(getString(R.string.quiet_count, count));
        emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    private void showFilter() {
        List<String> quiet = NotificationMonitorService.getQuietPackages(this);
        List<LabelEntry> apps = new ArrayList<LabelEntry>();
        List<LabelEntry> selected = new ArrayList<LabelEntry>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(getPackageName()) || contains(apps, pkg)) {
                continue;
            }
            LabelEntry entry = new LabelEntry();
            entry.label = info.loadLabel(getPackageManager()).toString();
            entry.value = pkg;
            entry.selected = quiet.contains(pkg);
            apps.add(entry);
            if (entry.selected) {
                selected.add(entry);
            }
        }
        new NotificationFilterDialog(this, apps, selected, new NotificationFilterDialog.SortListener() {
            @Override
            public void sortApp() {
                reload();
            }
        }).show();
    }

    private static boolean contains(List<LabelEntry> apps, String pkg) {
        for (LabelEntry entry : apps) {
            if (entry.value.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    private void showTimeChooser() {
        TimeChooseDialog dialog = new TimeChooseDialog(this, getString(R.string.quiet_time_title),
                QuietTime.getStart(this), QuietTime.getEnd(this));
        dialog.setListener(new TimeChooseDialog.SelectListener() {
            @Override
            public void onSelect(String startTime, String endTime) {
                QuietTime.save(QuietNotificationsActivity.this, startTime, endTime);
                reload();
            }
        });
        dialog.show();
    }

    private void askCleanAll() {
        if (ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("dialog_is_ask_again", true)) {
            CleanNotificationDialog dialog = new CleanNotificationDialog(this);
            dialog.setListener(new CleanNotificationDialog.DeleteListener() {
                @Override
                public void onDelete() {
                    cleanAll();
                }
            });
            dialog.show();
        } else {
            cleanAll();
        }
    }

    private void cleanAll() {
        table.deleteAll();
        reload();
    }
}
