package com.fentedex.powerclean.savespace.whatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.CleanResultHolder;
import unnamed.FileCategory;
import unnamed.FileCategoryBucket;
import unnamed.CategorizedFileItem;
import unnamed.FileSizeUtil;
import unnamed.ItemListAdapter;
import unnamed.SpecialScanDoneEvent;
import unnamed.SaveSpaceResultDialog;
import unnamed.ScanPathInfo;
import unnamed.ScanTask;

/** WhatsApp clean: sizes of WhatsApp's media by category, each opening a screen to check and delete files. */
public class SpecialCleanActivity extends BaseActivity {

    /** WhatsApp's media folder under each storage root: a folder per category, each with a Sent folder for the files sent. */
    static final String MEDIA_PATH = "/WhatsApp/Media/";
    private static final FileCategory[] CATEGORIES = {FileCategory.IMAGE, FileCategory.VIDEO,
            FileCategory.AUDIO, FileCategory.DOCUMENT, FileCategory.VOICE};
    private static final String[] FOLDERS = {"WhatsApp Images", "WhatsApp Video", "WhatsApp Audio",
            "WhatsApp Documents", "WhatsApp Voice Notes"};
    private static final int[] NAMES = {R.string.whatsapp_category_images, R.string.whatsapp_category_video,
            R.string.whatsapp_category_audio, R.string.whatsapp_category_documents,
            R.string.whatsapp_category_voice};

    /** The files of each category, in CATEGORIES order. */
    private final List<ArrayList<CategorizedFileItem>> files = new ArrayList<ArrayList<CategorizedFileItem>>();
    private ListView listView;
    private TextView messageText;
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_clean);
        setTitle(R.string.title_special_clean);
        listView = (ListView) findViewById(R.id.list);
        messageText = (TextView) findViewById(R.id.scan_text);
        adapter = new CategoryAdapter(files);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCategory(position);
            }
        });
        EventBus.getDefault().register(this);
        startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Starts ScanTask on WhatsApp's media folders under each storage root, one group per category. */
    private void startScan() {
        messageText.setText(R.string.scanning);
        // Hidden until the scan is done, as the categories fill up.
        listView.setVisibility(View.GONE);
        List<ScanPathInfo> groups = new ArrayList<ScanPathInfo>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            ScanPathInfo group = new ScanPathInfo();
            group.setPathType(CATEGORIES[i]);
            group.setPaths(new ArrayList<String>(Arrays.asList(MEDIA_PATH + FOLDERS[i])));
            groups.add(group);
            files.add(new ArrayList<CategorizedFileItem>());
        }
        new ScanTask(this, groups).start();
    }

    /** One category's files under one storage root; sent ones are marked checked. */
    public void onEventMainThread(CleanResultHolder holder) {
        files.get(Arrays.asList(CATEGORIES).indexOf(holder.result.type)).addAll(holder.result.items);
    }

    /** The scan is done. */
    public void onEventMainThread(SpecialScanDoneEvent done) {
        refresh();
    }

    private void refresh() {
        long total = 0;
        for (List<CategorizedFileItem> list : files) {
            total += sizeOf(list);
        }
        if (total == 0 && countFiles() == 0) {
            messageText.setText(R.string.whatsapp_nothing);
            listView.setVisibility(View.GONE);
        } else {
            messageText.setText(FileSizeUtil.valueToDiskSize(total));
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private int countFiles() {
        int n = 0;
        for (List<CategorizedFileItem> list : files) {
            n += list.size();
        }
        return n;
    }

    /** The files' total size. */
    static long sizeOf(List<CategorizedFileItem> list) {
        long size = 0;
        for (CategorizedFileItem item : list) {
            size += item.size;
        }
        return size;
    }

    /** Hands the category's files over to its screen: a photo grid for images and video, else the file list. */
    private void openCategory(int position) {
        ApplicationEx.getInstance().setSpecialCleanData(files.get(position));
        Intent intent;
        if (CATEGORIES[position] == FileCategory.IMAGE || CATEGORIES[position] == FileCategory.VIDEO) {
            intent = new Intent(this, SpecialCleanGridViewActivity.class);
            intent.putExtra("title", CATEGORIES[position] == FileCategory.IMAGE
                    ? R.string.image_message : R.string.video_message);
        } else {
            intent = new Intent(this, SpecialCleanSentActivity.class);
            intent.putExtra("title", NAMES[position]);
        }
        startActivity(intent);
    }

    /** Files of a category were deleted on its screen: they leave the list and the space freed is shown. */
    public void onEventMainThread(FileCategoryBucket bucket) {
        long freed = sizeOf(bucket.getList());
        for (List<CategorizedFileItem> list : files) {
            list.removeAll(bucket.getList());
        }
        refresh();
        if (!isFinishing()) {
            new SaveSpaceResultDialog(this, freed).show();
        }
    }

    /** One row per category: its name, file count and size. */
    private class CategoryAdapter extends ItemListAdapter<ArrayList<CategorizedFileItem>> {

        CategoryAdapter(List<ArrayList<CategorizedFileItem>> files) {
            super(files);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SpecialCleanActivity.this)
                        .inflate(R.layout.item_special_clean_category, parent, false);
            }
            List<CategorizedFileItem> list = getItem(position);
            ((TextView) convertView.findViewById(R.id.category_name)).setText(NAMES[position]);
            ((TextView) convertView.findViewById(R.id.category_count)).setText(
                    getString(R.string.whatsapp_files_count, list.size()));
            ((TextView) convertView.findViewById(R.id.category_size)).setText(FileSizeUtil.valueToDiskSize(sizeOf(list)));
            return convertView;
        }
    }
}
