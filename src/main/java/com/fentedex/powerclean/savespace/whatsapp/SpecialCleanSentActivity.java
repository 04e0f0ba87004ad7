package com.fentedex.powerclean.savespace.whatsapp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.view.ButtonFillet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.DocumentListFragment;
import unnamed.DocumentPagerAdapter;
import unnamed.FileCategoryBucket;
import unnamed.CategorizedFileItem;
import unnamed.FileSizeUtil;
import unnamed.RecycleStore;
import unnamed.SpaceSaveCheckDialog;
import unnamed.ToastUtils;

/** WhatsApp clean: the received and sent files of one category on two pages, to check and delete. */
public class SpecialCleanSentActivity extends BaseActivity implements View.OnClickListener {

    /** Told when the checked files of a list change. */
    public interface CheckChangedListener {
        void checkChanged();
    }

    /** The category's files as SpecialCleanActivity handed them over; sent ones are checked. */
    private ArrayList<CategorizedFileItem> files;
    /** The received (index 0) and sent (index 1) pages. */
    private final List<DocumentListFragment> pages = new ArrayList<DocumentListFragment>();
    private ButtonFillet bottomButton;

    private CheckChangedListener checkChangedListener = new CheckChangedListener() {
        @Override
        public void checkChanged() {
            updateButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built afresh below with the files; pages the system restored would have none.
        super.onCreate(null);
        setContentView(R.layout.activity_special_clean_sent);
        setTitle(getIntent().getIntExtra("title", R.string.title_special_clean_sent));
        files = ApplicationEx.getInstance().getSpecialCleanData();
        if (files == null) {
            files = new ArrayList<CategorizedFileItem>();
        }
        pages.add(DocumentListFragment.newInstance(0, getString(R.string.whatsapp_received), files));
        pages.add(DocumentListFragment.newInstance(1, getString(R.string.whatsapp_sent), files));
        for (DocumentListFragment page : pages) {
            page.setActivityCheckChangedLister(checkChangedListener);
        }
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new DocumentPagerAdapter(getSupportFragmentManager(), pages));
        bottomButton = (ButtonFillet) findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(this);
        updateButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (CategorizedFileItem item : files) {
            item.selected = false;
        }
        // The files stay while the screen is only recreated, as when it turns.
        if (isFinishing()) {
            ApplicationEx.getInstance().setSpecialCleanData(null);
        }
    }

    @Override
    public void onClick(View v) {
        boolean selected = false;
        for (DocumentListFragment page : pages) {
            selected |= page.getAdapter() != null && page.getAdapter().hasSelectedItem();
        }
        if (!selected) {
            ToastUtils.showToast(this, getString(R.string.select_one_file));
            return;
        }
        SpaceSaveCheckDialog dialog = new SpaceSaveCheckDialog(this);
        dialog.setListener(new SpaceSaveCheckDialog.CleanListener() {
            @Override
            public void clean() {
                deleteSelected();
            }
        });
        dialog.show();
    }

    private void updateButton() {
        long size = 0;
        for (DocumentListFragment page : pages) {
            if (page.getAdapter() != null) {
                size += page.getAdapter().getSelectedSize();
            }
        }
        String text = getString(R.string.pm_task_remove);
        bottomButton.setText(size == 0 ? text : text + " " + FileSizeUtil.valueToDiskSize(size));
    }

    /** Moves the checked files into the WhatsApp recycle store, as the photo grid does. */
    private void deleteSelected() {
        final List<CategorizedFileItem> removed = new ArrayList<CategorizedFileItem>();
        for (DocumentListFragment page : pages) {
            if (page.getAdapter() != null) {
                removed.addAll(page.getAdapter().getSelectedModels());
                page.refreshView();
            }
        }
        updateButton();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (CategorizedFileItem item : removed) {
                    if (new File(item.path).exists() && !RecycleStore.storeFile(getApplicationContext(), item.path, 1)) {
                        new File(item.path).delete();
                    }
                }
            }
        }).start();
        EventBus.getDefault().post(new FileCategoryBucket(removed.get(0).type, removed));
    }
}
