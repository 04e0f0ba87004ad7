package com.fentedex.powerclean.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.fentedex.powerclean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AppItem;
import unnamed.ContentItem;
import unnamed.DownloadListFragment;
import unnamed.FileSizeUtil;

/** Download manager: the files in the download folders by type, to check and delete. */
public class DownloadManagerActivity extends BaseActivity {

    /** Told when the checked files of a list change. */
    public interface OnCheckChangedListener {
        void checkChanged();
    }

    private final List<ContentItem<AppItem>> files = new ArrayList<ContentItem<AppItem>>();
    private final List<DownloadListFragment> fragments = new ArrayList<DownloadListFragment>();
    private Button deleteButton;

    private final OnCheckChangedListener checkListener = new OnCheckChangedListener() {
        @Override
        public void checkChanged() {
            // A file shows on the All tab and on its type tab, so every tab redraws its headers.
            for (DownloadListFragment fragment : fragments) {
                fragment.checkChanged();
            }
            updateDeleteButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        setTitle(R.string.title_download_manager);
        scanFiles(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS));

        int[] titles = {R.string.download_tab_all, R.string.file_type_picture, R.string.file_type_document,
                R.string.file_type_audio, R.string.file_type_video};
        for (int i = 0; i < titles.length; i++) {
            DownloadListFragment fragment = DownloadListFragment.newInstance(i, getString(titles[i]), files);
            fragment.setActivityCheckChangedLister(checkListener);
            fragments.add(fragment);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getName();
            }
        });

        deleteButton = (Button) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(DownloadManagerActivity.this)
                        .setMessage(R.string.download_delete_confirm)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteChecked();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
        updateDeleteButton();
    }

    /** Adds every file under dir, with its type (AppItem.count) and tab (AppItem.category). */
    private void scanFiles(File dir) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                scanFiles(f);
                continue;
            }
            AppItem item = new AppItem();
            item.label = f.getName();
            item.version = f.getName();
            item.path = f.getAbsolutePath();
            item.summary = f.getAbsolutePath();
            item.detail = dir.getName();
            item.size = f.length();
            item.time = f.lastModified();
            item.count = fileType(f.getName());
            item.category = item.count == 0 ? 0 : item.count == 2 ? 1 : item.count == 3 ? 2 : item.count == 4 ? 3 : -1;
            ContentItem<AppItem> content = new ContentItem<AppItem>();
            content.setContent(item);
            files.add(content);
        }
    }

    /** 0 picture, 1 APK, 2 document, 3 audio, 4 video, 5 anything else. */
    static int fileType(String name) {
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
            return 0;
        } else if (ext.equals("apk")) {
            return 1;
        } else if (ext.matches("doc|docx|xls|xlsx|ppt|pptx|pdf|txt|rtf|chm|epub")) {
            return 2;
        } else if (ext.matches("mp3|wav|ogg|m4a|aac|flac|amr")) {
            return 3;
        } else if (ext.matches("mp4|3gp|mkv|avi|webm|mov")) {
            return 4;
        }
        return 5;
    }

    private long checkedSize() {
        long size = 0;
        for (ContentItem<AppItem> file : files) {
            if (file.getContent().selected) {
                size += file.getContent().size;
            }
        }
        return size;
    }

    private void updateDeleteButton() {
        deleteButton.setEnabled(hasChecked());
        deleteButton.setText(getString(R.string.clean_format, FileSizeUtil.valueToDiskSize(checkedSize())));
    }

    private boolean hasChecked() {
        for (ContentItem<AppItem> file : files) {
            if (file.getContent().selected) {
                return true;
            }
        }
        return false;
    }

    /** Deletes the checked files from the disk and takes them off every tab. */
    void deleteChecked() {
        List<ContentItem<AppItem>> deleted = new ArrayList<ContentItem<AppItem>>();
        Iterator<ContentItem<AppItem>> it = files.iterator();
        while (it.hasNext()) {
            ContentItem<AppItem> file = it.next();
            if (file.getContent().selected && new File(file.getContent().path).delete()) {
                file.getContent().selected = false;
                deleted.add(file);
                it.remove();
            }
        }
        for (DownloadListFragment fragment : fragments) {
            // A tab whose view was never made builds its sections from files when it opens.
            if (fragment.getAdapter() == null) {
                continue;
            }
            for (ContentItem<AppItem> file : deleted) {
                fragment.removeItem(file);
            }
            fragment.checkChanged();
        }
        updateDeleteButton();
    }
}
