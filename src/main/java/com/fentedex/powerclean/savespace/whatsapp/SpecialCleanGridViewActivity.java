/*
 * Shows a list of media files, taken from an application-wide store, grouped into age sections,
 * and deletes the files the user selects. onCreate reads the shared list, builds the sections and
 * hands them to an ImageSectionAdapter on a PinnedHeaderListView. Selection changes arrive three
 * ways: the adapter's check listener, a section header's check view, and a broadcast from
 * DetailSimilarImageActivity. Each one ends in updateSectionCheckStates, which re-derives every
 * header's state and refreshes the view. Confirming the clean dialog collects the selected files,
 * posts them on the EventBus and removes them on a background FileDeleteThread.
 */
package com.fentedex.powerclean.savespace.whatsapp;

import com.androidquery.AQuery;
import de.greenrobot.event.EventBus;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.activity.DetailSimilarImageActivity;
import com.fentedex.powerclean.view.ButtonFillet;
import com.fentedex.powerclean.view.PinnedHeaderListView;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CacheItem;
import unnamed.PathCheckItem;
import unnamed.ContentItem;
import unnamed.ImageSectionAdapter;
import unnamed.FileCategory;
import unnamed.CategorizedFileItem;
import unnamed.FileSection;
import unnamed.FileCategoryBucket;
import unnamed.CleanConfirmDialog;
import unnamed.FileSizeUtil;
import unnamed.RecycleStore;
import unnamed.DateTimeUtils;
import unnamed.ToastUtils;
import unnamed.ThemeHelper;

public class SpecialCleanGridViewActivity extends BaseActivity {
    private ImageSectionAdapter junkAdapter; // cache file view data Adapter
    /**
     * The same list object held by ApplicationEx, so the selected flags set here are visible to
     * anyone else holding it until onDestroy clears them.
     */
    private ArrayList<CategorizedFileItem> mediaFiles;

    private AQuery queryHelper;

    private ContentResolver contentResolver;

    private PinnedHeaderListView listView; // main view, use as file view
    private ButtonFillet bottomButton; // clear button at the bottom

    /**
     * String resource id for the title; it also picks the empty-view message in refreshView.
     */
    private int titleRes;

    private ArrayList<FileSection> sections; // listView datasource

    private View emptyView;

    /**
     * Package-private handles to the five age buckets; buildSections recreates all five on each
     * call, even those that end up with no items.
     */
    FileSection todaySection = null;
    FileSection yesterdaySection = null;
    FileSection withinWeekSection = null;
    FileSection weekAgoSection = null;
    FileSection monthAgoSection = null;

    /**
     * Syncs one file's selection from the detail screen: the Serializable extra carries a path and
     * a check flag, and the first file with an equal path takes that flag.
     */
    private BroadcastReceiver imageReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PathCheckItem item=(PathCheckItem) intent
                    .getSerializableExtra("image_intent");
            // With no files loaded there is nothing to match, so no section update or refresh is
            // done.
            if(mediaFiles!=null&&mediaFiles.size()>0){
                for(CategorizedFileItem fileItem2:mediaFiles){
                    if(item.getPath().equals(fileItem2.path)){
                        fileItem2.selected=item.isCheck();
                        break;
                    }
                }
                // Header states are re-derived from the file flags after the change, which also
                // refreshes the button and the list.
                updateSectionCheckStates();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is handed over with an action string before any data is read; onDestroy
        // gives it back through removeCallback.
        DetailSimilarImageActivity.addCallback(
                SpecialCleanGridViewActivity.this, imageReceiver,
                "com.powerclean.fentedex.specialclean.picture");
        // Must be read before initViews, because buildSections groups this list; a null list there
        // is replaced by an empty one.
        mediaFiles= ApplicationEx.getInstance().getSpecialCleanData();
        readTitleFromIntent();
        initViews();

        // Assigned after the views are built; only FileDeleteThread uses it, and that starts only
        // after the user confirms a clean.
        contentResolver = getContentResolver();
    }

    /**
     * Falls back to R.string.image_message when the starting Intent has no "title" extra.
     */
    private void readTitleFromIntent() {
        final Intent intent = getIntent();
        titleRes = intent.getIntExtra("title", R.string.image_message);
    }

    private void initViews() {
        setContentView(R.layout.activity_special_media_clean);

        queryHelper = new AQuery(this);

        // Back icon drawn from a font-icon XML; tapping it just finishes the screen.
        queryHelper
                .id(R.id.font_icon_back)
                .image(FontIconDrawable.inflate(this, R.xml.font_icon40))
                .clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });

       (queryHelper.id(R.id.tv_title_back)).text(getString(titleRes));

        emptyView = findViewById(R.id.empty_view);
        // Sections must exist before the adapter is built, since the adapter is constructed
        // directly over this list.
        buildSections();

        listView = (PinnedHeaderListView) findViewById(R.id.list);
        junkAdapter = new ImageSectionAdapter(this, sections, listView);
        junkAdapter.setListener(adapterListener);
        junkAdapter.setOnSubViewClickListener(subViewClickListener);
        listView.setAdapter(junkAdapter);
        listView.setOnItemClickListener(sectionClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        bottomButton = (ButtonFillet) findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no adapter the press counts as having nothing selected and only shows the
                // toast.
                boolean hasSelected = false;
                if (junkAdapter != null) {
                    hasSelected = junkAdapter.hasSelectedItem();
                }

                if (hasSelected) {
                    CleanConfirmDialog dialog = new CleanConfirmDialog(
                            SpecialCleanGridViewActivity.this);
                    dialog.setListener(dialogListener);
                    // The dialog is not shown while the activity is finishing, where showing a
                    // window could fail.
                    if (!isFinishing()) {
                        dialog.show();
                    }

                } else {
                    ToastUtils.showToast(SpecialCleanGridViewActivity.this,
                            getResources().getString(R.string.select_one_file));
                }
            }
        });

        junkAdapter.setListView(listView);

        // Sets the button's text and colours and chooses between the list and the empty view for
        // the first time.
        refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DetailSimilarImageActivity.removeCallback(
                SpecialCleanGridViewActivity.this, imageReceiver);
        // The CategorizedFileItem objects come from the application-wide store. Their selection flags are
        // cleared before the shared reference is dropped, so a later screen does not start with
        // this selection. The reference stays while the screen is only recreated, as when it turns.
        for (CategorizedFileItem fileItem2 : mediaFiles) {
            fileItem2.selected=false;
        }
        if (isFinishing())
            ApplicationEx.getInstance().setSpecialCleanData(null);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Builds the headers and sorts each file into one age bucket, adding its size to that header's
     * total. Every header starts with checked true, type 0 (nothing selected) and size 0. Its
     * count field is set to a distinct value from 0 to 4.
     */
    private void buildSections() {
        sections=new ArrayList<FileSection>();
        todaySection = new FileSection();
        todaySection.checkState = 0;
        CacheItem info2 = new CacheItem();
        info2.checked = true;
        info2.type = 0;
        info2.name = getString(R.string.today);
        info2.count = 0;
        info2.size = 0;
        todaySection.setContent(info2);

        yesterdaySection = new FileSection();
        yesterdaySection.checkState = 0;
        CacheItem info3 = new CacheItem();
        info3.checked = true;
        info3.type = 0;
        info3.name = getString(R.string.yesterday);
        info3.count = 1;
        info3.size = 0;
        yesterdaySection.setContent(info3);

        withinWeekSection = new FileSection();
        withinWeekSection.checkState = 0;
        CacheItem info4 = new CacheItem();
        info4.checked = true;
        info4.type = 0;
        info4.name = getString(R.string.within_week);
        info4.count = 2;
        info4.size = 0;
        withinWeekSection.setContent(info4);

        weekAgoSection = new FileSection();
        weekAgoSection.checkState = 0;
        CacheItem info5 = new CacheItem();
        info5.checked = true;
        info5.type = 0;
        info5.name = getString(R.string.week_ago);
        info5.count = 3;
        info5.size = 0;
        weekAgoSection.setContent(info5);

        monthAgoSection = new FileSection();
        monthAgoSection.checkState = 0;
        CacheItem info6 = new CacheItem();
        info6.checked = true;
        info6.type = 0;
        info6.name = getString(R.string.month_ago);
        info6.count = 4;
        info6.size = 0;
        monthAgoSection.setContent(info6);

        // A missing shared list is replaced here, so later loops such as the one in onDestroy
        // never see null.
        if (mediaFiles == null)
            mediaFiles = new ArrayList<CategorizedFileItem>();

        // group files by age: today, yesterday, last 7 days, last 30 days, older
        ContentItem<CategorizedFileItem> item;
        for (CategorizedFileItem temp : mediaFiles) {
            // Each file gets its own ContentItem wrapper; the file object itself is shared, so
            // toggling its selected flag through a section changes mediaFiles too.
            item = new ContentItem<CategorizedFileItem>();
            item.setContent(temp);
            // The tests run in order and the first match wins, so a file passing the today test
            // never reaches the yesterday or range checks.
            if (DateTimeUtils.isToday(temp.date)) {
                todaySection.add(item);
                ((CacheItem) todaySection.getContent()).size += temp.size;
            } else if (DateTimeUtils.isYesterday(temp.date)) {
                yesterdaySection.add(item);
                ((CacheItem) yesterdaySection.getContent()).size += temp.size;
            } else if (System.currentTimeMillis() - temp.date < 604800000) {
                withinWeekSection.add(item);
                ((CacheItem) withinWeekSection.getContent()).size += temp.size;
            } else if (System.currentTimeMillis() - temp.date < 2592000000L) {
                weekAgoSection.add(item);
                ((CacheItem) weekAgoSection.getContent()).size += temp.size;
            } else {
                monthAgoSection.add(item);
                ((CacheItem) monthAgoSection.getContent()).size += temp.size;
            }
        }
        // Each non-empty bucket is inserted at index 0, so the final order is reversed: month ago,
        // week ago, within week, yesterday, today. Empty buckets are left out entirely.
        if (todaySection.items.size() > 0)
            sections.add(0, todaySection);
        if (yesterdaySection.items.size() > 0)
            sections.add(0, yesterdaySection);
        if (withinWeekSection.items.size() > 0)
            sections.add(0, withinWeekSection);
        if (weekAgoSection.items.size() > 0)
            sections.add(0, weekAgoSection);
        if (monthAgoSection.items.size() > 0)
            sections.add(0, monthAgoSection);
    }

    /**
     * Recomputes the button label from the selected size, redraws the adapter, then shows either
     * the list or the empty view. Any exception thrown inside is caught and ignored, so a failure
     * here leaves the views as they were.
     */
    public void refreshView() {
        try{
            updateSelectionSize();

            if (junkAdapter != null) {
                junkAdapter.notifyDataSetChanged();

                // When the adapter reports no content, the empty view replaces the list.
                if (junkAdapter.isNull()) {

                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                        TextView textview = (TextView) emptyView.findViewById(R.id.empty_text);
                        // Only the image and video titles set a message; any other title leaves
                        // the layout's own text.
                        if (titleRes == R.string.image_message) {
                            textview.setText(R.string.image_message_not_found);
                        } else if (titleRes == R.string.video_message) {
                            textview.setText(getResources().getString(
                                    R.string.video_message_not_found));
                        }
                    }

                    if (listView != null)
                        listView.setVisibility(View.GONE);

                } else {
                    if (emptyView != null)
                        emptyView.setVisibility(View.GONE);

                    if (listView != null)
                        listView.setVisibility(View.VISIBLE);
                }
            } else {
                // Without an adapter the screen is treated as empty, using the same message choice
                // as above.
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    TextView textview = (TextView) emptyView.findViewById(R.id.empty_text);
                    if (titleRes == R.string.image_message) {
                        textview.setText(getResources().getString(R.string.image_message_not_found));
                    } else if (titleRes == R.string.video_message) {
                        textview.setText(R.string.video_message_not_found);
                    }
                }

                if (listView != null)
                    listView.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }


    }


    // section state: 2 = all selected, 0 = none selected, 1 = partly selected
    private void updateSectionCheckStates() {

        // Only each header's CacheItem type is rewritten here; checkState is written only in
        // subViewClickListener.
        if (sections != null) {
            for (FileSection section : sections) {
                boolean allSelected = true, allUnselected = true;
                if (section.items != null) {
                    for (ContentItem<CategorizedFileItem> item : section.items)
                        if (!item.getContent().selected)
                            allSelected = false;
                        else
                            allUnselected = false;

                    // Example: a section of three files with one selected clears both flags and
                    // gets type 1. With all three selected it gets 2, and with none selected it
                    // gets 0.
                    if (allSelected) {
                        ((CacheItem) section.getContent()).type = 2;
                    } else if (allUnselected) {
                        ((CacheItem) section.getContent()).type = 0;
                    } else {
                        ((CacheItem) section.getContent()).type = 1;
                    }
                }
            }

            // The refresh runs even when no section changed, so every selection path also updates
            // the button size.
            refreshView();
        }
    }

    /**
     * Called by the adapter when a single file's check changes, so header states and the total
     * follow it.
     */
    ImageSectionAdapter.CheckListener adapterListener = new ImageSectionAdapter.CheckListener() {
        @Override
        public void checkChanged() {
            updateSectionCheckStates();
        }
    };

    PinnedHeaderListView.OnSubViewClickListener subViewClickListener = new PinnedHeaderListView.OnSubViewClickListener() {

        @Override
        public void onSubViewClicked(View subView, PinnedHeaderListView.SubViewHolder holder, int position) {

            // Passing -1 as the second index fetches the section header itself rather than a file
            // within it.
            FileSection changeSection = (FileSection) junkAdapter.getItem(position,-1);

            CacheItem changeSectionInfo = (CacheItem) changeSection.getContent();

            View check = subView.findViewById(R.id.check);

            // Any state other than 2 becomes 2. Example: a partly selected header (1) is tapped
            // and becomes all selected; tapping it again gives 0.
            if (changeSectionInfo.type != 2) {
                changeSectionInfo.type = 2;
            } else {
                changeSectionInfo.type = 0;
            }
            // Keeps the section's own checkState in step with its CacheItem type.
            changeSection.checkState = changeSectionInfo.type;

            if (changeSectionInfo.type == 0) {
                check.setBackgroundResource(R.drawable.unchecked);
            } else if (changeSectionInfo.type == 2) {
                check.setBackgroundResource(R.drawable.checked);
            } else {
                check.setBackgroundResource(R.drawable.other_check);
            }

            // Each file in the section copies the new header state, so a tap selects or clears the
            // whole group.
            if (changeSectionInfo.type == 2) {

                for (ContentItem<CategorizedFileItem> item : changeSection.items) {
                    item.getContent().selected = true;
                }

            } else if (changeSectionInfo.type == 0) {
                for (ContentItem<CategorizedFileItem> item : changeSection.items) {
                    item.getContent().selected = false;
                }
            }

            junkAdapter.notifyDataSetChanged();
            // Re-derives every header from the file flags and refreshes the button with the new
            // selected size.
            updateSectionCheckStates();
        }

    };

    /**
     * Collects the selected files and starts deleting them off the UI thread. It then posts them
     * as one FileCategoryBucket on the default EventBus, and finishes the screen when the
     * adapter's total count reads 0.
     */
    protected void clearSelectedJunk() {
        List<CategorizedFileItem> removeData;
        removeData = junkAdapter.getSelectedModels();
        refreshView();
        FileDeleteThread thread = new FileDeleteThread(removeData);
        thread.start();
        // The bucket's category is taken from the first selected file, so this relies on the
        // dialog being shown only when something is selected.
        FileCategoryBucket bucket = new FileCategoryBucket(removeData.get(0).type, removeData);
        EventBus.getDefault().post(bucket);
        if (junkAdapter.getTotalCount() == 0) {
            finish();
        }
    }

    /**
     * Row taps do nothing; only header taps are handled.
     */
    PinnedHeaderListView.OnItemClickListener sectionClickListener = new PinnedHeaderListView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, int id, long l) {

        }

        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {

            // Tapping a header flips both its checked flag and its expanded flag, then opens or
            // closes it to show or hide its files.
            FileSection section = (FileSection) junkAdapter.getItem(position,-1);
            ((CacheItem) section.getContent()).checked = !((CacheItem) section.getContent()).checked;

            section.expanded = !section.expanded;
            if (section.expanded) {
                section.open();
            } else {
                section.close();
            }
            junkAdapter.notifyDataSetChanged();
        }
    };


    /**
     * With no adapter the size is 0, which gives the plain button label.
     */
    private void updateSelectionSize() {
        long size = 0;
        if (junkAdapter != null)
            size = junkAdapter.getSelectedSize();

        updateCleanButton(size);
    }

    /**
     * Example: with 0 bytes selected the label is the bare R.string.pm_task_remove text. With a
     * non-zero size, a space and FileSizeUtil's formatted size are appended. Colours are reapplied
     * on every call.
     */
    private void updateCleanButton(long fileSize) {
        if (bottomButton == null)
            bottomButton = (ButtonFillet) findViewById(R.id.bottom_button);

        if (bottomButton == null)
            return;

        String text = getString(R.string.pm_task_remove);
        if (fileSize == 0) {
            bottomButton.setText(text);
        } else {
            bottomButton.setText(text + " " + FileSizeUtil.valueToDiskSize(fileSize));
        }

        bottomButton.setTextColor(getResources().getColor(R.color.whitesmoke));

        bottomButton.setBackgroundColor(ThemeHelper.getThemColor());
    }


    private CleanConfirmDialog.CleanListener dialogListener = new CleanConfirmDialog.CleanListener() {
        @Override
        public void clean() {
            clearSelectedJunk();

        }
    };

    /**
     * Works through its list in order, one file at a time, on its own thread; it reports nothing
     * back to the activity.
     */
    class FileDeleteThread extends Thread {

        List<CategorizedFileItem> files = null;

        public FileDeleteThread(List<CategorizedFileItem> files) {
            this.files = files;
        }

        @Override
        public void run() {
            for (int i = 0; i < files.size(); i++) {
                CategorizedFileItem fileItem = files.get(i);
                File file = new File(fileItem.path);
                // Paths that no longer exist on disk are skipped with no MediaStore change.
                if (!file.exists()) {
                    continue;
                }
                if (file.exists()) {

                    // The file is handed to RecycleStore first, before its MediaStore row or the
                    // file itself is removed.
                    RecycleStore.storeFile(SpecialCleanGridViewActivity.this, file.getPath(),1);
                    try {

                        // Locks on the shared resolver, so two delete threads started by two
                        // cleans run their MediaStore deletes one at a time. The row is matched by
                        // its DATA column equal to the path, and only video and image files have a
                        // row removed.
                        synchronized (contentResolver) {
                            if (fileItem.type == FileCategory.VIDEO) {
                                contentResolver.delete(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Video.Media.DATA + "= ?",
                                        new String[]{fileItem.path});
                            } else if (fileItem.type == FileCategory.IMAGE) {
                                contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media.DATA + "= ?",
                                        new String[]{fileItem.path});
                            }
                        }
                        // The file is deleted directly only if it is still present after the
                        // MediaStore delete. An exception at any step skips the rest of this file,
                        // and the loop moves on to the next one.
                        if (file.exists())
                            file.delete();
                    } catch (Exception e) {

                    }

                } else {
                    synchronized (contentResolver) {
                        if (fileItem.type == FileCategory.VIDEO) {
                            contentResolver.delete(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "= ?",
                                    new String[]{fileItem.path});
                        } else if (fileItem.type == FileCategory.IMAGE) {
                            contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "= ?",
                                    new String[]{fileItem.path});
                        }
                    }
                }
            }
        }
    }
}
