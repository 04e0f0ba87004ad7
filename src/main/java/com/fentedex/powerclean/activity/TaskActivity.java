package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;
import unnamed.AccountMessage;
import unnamed.CancelEvent;
import unnamed.ClearRecord;
import unnamed.FileSizeUtil;
import unnamed.IntMessage;
import unnamed.MemoryCleaner;
import unnamed.ProcessInfo;
import unnamed.StartBoostEvent;
import unnamed.TaskListHolder;

/**
 * Memory boost: MemoryCleaner (run by the service) scans the running apps and posts each one; the
 * user unticks those to keep, and the ticked ones are handed back to MemoryCleaner to kill.
 * Whitelisted apps and apps cleared in the last 30 minutes are not listed.
 */
public class TaskActivity extends BaseActivity {

    private CheckAppAdapter adapter;
    private TextView summaryView;
    private TextView resultView;
    private Map<String, Long> sizes = new HashMap<String, Long>();
    private Set<String> recentlyCleared;
    private boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        setTitle(R.string.title_task);
        summaryView = (TextView) findViewById(R.id.task_summary);
        resultView = (TextView) findViewById(R.id.task_result);
        adapter = new CheckAppAdapter(this);
        adapter.showIn((ListView) findViewById(R.id.task_list));
        ((Button) findViewById(R.id.task_boost)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boost();
            }
        });

        recentlyCleared = MemoryCleaner.getMemoClearNotShowList(this);
        summaryView.setText(R.string.boost_scanning);
        scanning = true;
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new StartBoostEvent());
    }

    @Override
    protected void onDestroy() {
        if (scanning) {
            EventBus.getDefault().post(new CancelEvent());
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** One running app found by the scan. */
    public void onEventMainThread(AccountMessage message) {
        ProcessInfo process = message.getMessage();
        String pkg = process.getProcess_PackgeName();
        if (process.getIsWhiteProcess() || recentlyCleared.contains(pkg) || sizes.containsKey(pkg)) {
            return;
        }
        sizes.put(pkg, process.getProcess_Mem());
        adapter.add(pkg, process.getProcess_Name(), FileSizeUtil.valueToDiskSize(process.getProcess_Mem()),
                !process.getIsSystemProcess());
    }

    /** Message 1: the scan has finished. */
    public void onEventMainThread(IntMessage message) {
        if (message.getMessage() != 1) {
            return;
        }
        scanning = false;
        showSummary();
    }

    private void showSummary() {
        if (adapter.getCount() == 0) {
            summaryView.setText(R.string.task_nothing);
            return;
        }
        long total = 0;
        for (String pkg : adapter.packages) {
            total += sizes.get(pkg);
        }
        summaryView.setText(getString(R.string.task_summary, adapter.getCount(), FileSizeUtil.valueToDiskSize(total)));
    }

    /** Kills the ticked apps, hides them for 30 minutes and reports the memory they held. */
    private void boost() {
        List<String> pkgs = adapter.getChecked();
        if (scanning || pkgs.isEmpty()) {
            resultView.setText(R.string.boost_none_checked);
            resultView.setVisibility(View.VISIBLE);
            return;
        }
        EventBus.getDefault().post(new TaskListHolder(pkgs, 3));

        long freed = 0;
        List<ClearRecord> records = new ArrayList<ClearRecord>();
        for (String pkg : pkgs) {
            freed += sizes.remove(pkg);
            adapter.remove(pkg);
            ClearRecord record = new ClearRecord();
            record.setPkgName(pkg);
            record.setClearTime(System.currentTimeMillis());
            records.add(record);
        }
        MemoryCleaner.setMemoClearNotShowList(this, records);
        resultView.setText(getString(R.string.task_freed, pkgs.size(), FileSizeUtil.valueToDiskSize(freed)));
        resultView.setVisibility(View.VISIBLE);
        showSummary();
    }
}
