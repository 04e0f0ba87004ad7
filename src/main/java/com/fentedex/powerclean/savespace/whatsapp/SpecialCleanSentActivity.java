package com.fentedex.powerclean.savespace.whatsapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.view.ButtonFillet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.DateUtils2;
import unnamed.FileCategoryBucket;
import unnamed.FileItem2;
import unnamed.FileSizeUtil;
import unnamed.ItemListAdapter;
import unnamed.RecycleStore;
import unnamed.SpaceSaveCheckDialog;
import unnamed.ToastUtils;

/** WhatsApp clean: the received and sent files of one category, to check and delete. */
public class SpecialCleanSentActivity extends BaseActivity implements View.OnClickListener {

    /** Told when the checked files of a list change. */
    public interface CheckChangedListener {
        void checkChanged();
    }

    /** The category's files as SpecialCleanActivity handed them over; sent ones are checked. */
    private ArrayList<FileItem2> files;
    /** The files of the shown tab. */
    private List<FileItem2> shown = new ArrayList<FileItem2>();
    private boolean sentTab = false;
    private FileAdapter adapter;
    private ListView listView;
    private TextView emptyText;
    private ButtonFillet bottomButton;

    private CheckChangedListener checkChangedListener = new CheckChangedListener() {
        @Override
        public void checkChanged() {
            updateButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_clean_sent);
        setTitle(getIntent().getIntExtra("title", R.string.title_special_clean_sent));
        files = ApplicationEx.getInstance().getSpecialCleanData();
        if (files == null) {
            files = new ArrayList<FileItem2>();
        }
        listView = (ListView) findViewById(R.id.list);
        emptyText = (TextView) findViewById(R.id.empty_text);
        bottomButton = (ButtonFillet) findViewById(R.id.bottom_button);
        adapter = new FileAdapter(shown);
        listView.setAdapter(adapter);
        findViewById(R.id.tab_received).setOnClickListener(this);
        findViewById(R.id.tab_sent).setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        showTab(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (FileItem2 item : files) {
            item.selected = false;
        }
        ApplicationEx.getInstance().setSpecialCleanData(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_received:
                showTab(false);
                break;
            case R.id.tab_sent:
                showTab(true);
                break;
            case R.id.bottom_button:
                if (getSelected().isEmpty()) {
                    ToastUtils.showToast(this, getString(R.string.select_one_file));
                    break;
                }
                SpaceSaveCheckDialog dialog = new SpaceSaveCheckDialog(this);
                dialog.setListener(new SpaceSaveCheckDialog.CleanListener() {
                    @Override
                    public void clean() {
                        deleteSelected();
                    }
                });
                dialog.show();
                break;
        }
    }

    private void showTab(boolean sent) {
        sentTab = sent;
        ((TextView) findViewById(R.id.tab_received)).setTextColor(getResources().getColor(sent ? R.color.gray : R.color.white));
        ((TextView) findViewById(R.id.tab_sent)).setTextColor(getResources().getColor(sent ? R.color.white : R.color.gray));
        refresh();
    }

    private void refresh() {
        shown.clear();
        for (FileItem2 item : files) {
            if (item.checked == sentTab) {
                shown.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        updateButton();
    }

    private List<FileItem2> getSelected() {
        List<FileItem2> selected = new ArrayList<FileItem2>();
        for (FileItem2 item : files) {
            if (item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    private void updateButton() {
        long size = SpecialCleanActivity.sizeOf(getSelected());
        String text = getString(R.string.pm_task_remove);
        bottomButton.setText(size == 0 ? text : text + " " + FileSizeUtil.valueToDiskSize(size));
    }

    /** Moves the checked files into the WhatsApp recycle store, as the photo grid does. */
    private void deleteSelected() {
        final List<FileItem2> removed = getSelected();
        files.removeAll(removed);
        refresh();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (FileItem2 item : removed) {
                    if (new File(item.path).exists() && !RecycleStore.storeFile(getApplicationContext(), item.path, 1)) {
                        new File(item.path).delete();
                    }
                }
            }
        }).start();
        EventBus.getDefault().post(new FileCategoryBucket(removed.get(0).type, removed));
    }

    /** One row per file: name, size and date, and its check. */
    private class FileAdapter extends ItemListAdapter<FileItem2> {
        FileAdapter(List<FileItem2> shown) {
            super(shown);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SpecialCleanSentActivity.this)
                        .inflate(R.layout.item_special_clean_file, parent, false);
            }
            final FileItem2 item = getItem(position);
            ((TextView) convertView.findViewById(R.id.file_name)).setText(item.name);
            ((TextView) convertView.findViewById(R.id.file_size)).setText(FileSizeUtil.valueToDiskSize(item.size)
                    + "  " + DateUtils2.getTimeString(item.date, "yyyy-MM-dd"));
            final View check = convertView.findViewById(R.id.check);
            check.setBackgroundResource(item.selected ? R.drawable.checked : R.drawable.unchecked);
            convertView.findViewById(R.id.check_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.selected = !item.selected;
                    check.setBackgroundResource(item.selected ? R.drawable.checked : R.drawable.unchecked);
                    checkChangedListener.checkChanged();
                }
            });
            return convertView;
        }
    }
}
