package com.fentedex.powerclean.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.main.MainActivity;
import com.fentedex.powerclean.service.fentedexService;
import com.fentedex.powerclean.view.ButtonFillet;
import com.fentedex.powerclean.view.PinnedHeaderListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;
import unnamed.AppRecord;
import unnamed.CleanContent;
import unnamed.CleanGroup;
import unnamed.ClearSettings;
import unnamed.ClipboardCleanDialog;
import unnamed.ContentItem;
import unnamed.ExpandableCleanModel;
import unnamed.FileSizeUtil;
import unnamed.GroupContent;
import unnamed.IntMessage;
import unnamed.JunkApkDialog;
import unnamed.JunkCacheDetailDialog;
import unnamed.JunkEmptyFolderDialog;
import unnamed.JunkListAdapter;
import unnamed.JunkLogFileDialog;
import unnamed.JunkOtherCacheDialog;
import unnamed.PathListCleanModel;
import unnamed.RequestMessage;
import unnamed.ResidualFoldersDialog;
import unnamed.ScanProgress;
import unnamed.ScanStopEvent;
import unnamed.StartScanEvent;
import unnamed.StringMessage;
import unnamed.WhiteListManager;

/**
 * Junk clean: asks the service's JunkCleaner to scan, lists what it reports by group (caches, APK
 * files, residual files, other junk), opens an entry's detail dialog on a tap, and deletes the
 * checked entries, then shows the space freed.
 */
public class JunkClearActivity extends BaseActivity implements JunkListAdapter.ItemCheckListener,
        JunkApkDialog.OnApkCleanListener, JunkCacheDetailDialog.OnCacheDetailListener,
        JunkEmptyFolderDialog.OnEmptyFolderListener, JunkLogFileDialog.OnLogFileListener,
        JunkOtherCacheDialog.OnOtherFolderListener, ClipboardCleanDialog.ClipboardCleanListener {

    private static final int SECTION_CACHE = 0;
    private static final int SECTION_APK = 1;
    private static final int SECTION_RESIDUAL = 2;
    private static final int SECTION_OTHER = 3;

    /** The scan is done once each of its four parts has posted its finish message. */
    private static final int[] SCAN_PARTS = {2, 3, 4, 5};

    private List<CleanGroup> groups = new ArrayList<CleanGroup>();
    private Map<String, ExpandableCleanModel> appCaches = new HashMap<String, ExpandableCleanModel>();
    private Set<Integer> finishedParts = new HashSet<Integer>();
    private JunkListAdapter adapter;
    private PinnedHeaderListView listView;
    private TextView sizeText;
    private TextView pathText;
    private TextView resultText;
    private ButtonFillet cleanButton;
    private boolean scanFinished = false;
    /** Entries handed to the cleaner by the clean button and not yet reported done. */
    private int pendingCleans = 0;
    private long freedSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clear);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_junk_clear);
        sizeText = (TextView) findViewById(R.id.junk_size_text);
        pathText = (TextView) findViewById(R.id.scan_path_text);
        resultText = (TextView) findViewById(R.id.junk_result_text);
        cleanButton = (ButtonFillet) findViewById(R.id.junk_clean_button);
        listView = (PinnedHeaderListView) findViewById(R.id.junk_list);

        groups.add(new CleanGroup(new GroupContent(getString(R.string.junk_group_cache))));
        groups.add(new CleanGroup(new GroupContent(getString(R.string.junk_group_apk))));
        groups.add(new CleanGroup(new GroupContent(getString(R.string.junk_group_residual))));
        groups.add(new CleanGroup(new GroupContent(getString(R.string.junk_group_other))));
        // The adapter also collects a fifth (memory) group below Android 8.
        if (Build.VERSION.SDK_INT < 26) {
            groups.add(new CleanGroup(new GroupContent(getString(R.string.junk_group_memory))));
        }
        for (CleanGroup group : groups) {
            group.expanded = true;
        }
        adapter = new JunkListAdapter(this, groups);
        adapter.setListView(listView);
        adapter.setOnCheckChangedListener(this);
        // The check box of the pinned header checks or unchecks its group, as the row's own does.
        adapter.setOnSubViewClickListener(new PinnedHeaderListView.OnSubViewClickListener() {
            @Override
            public void onSubViewClicked(View subView, PinnedHeaderListView.SubViewHolder holder, int section) {
                onCheckTitleChanged(subView, adapter, section, -1);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        sizeText.setText(getString(R.string.junk_found, FileSizeUtil.valueToDiskSize(0)));
        pathText.setText(R.string.junk_scanning);
        cleanButton.setText(R.string.junk_scanning);
        cleanButton.setEnabled(false);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanSelected();
            }
        });

        EventBus.getDefault().register(this);
        // The service runs the cleaner; it is normally up already.
        startService(new Intent(this, fentedexService.class));
        EventBus.getDefault().post(new StartScanEvent());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops a scan still running and clears the scanner, so the next visit scans afresh.
        EventBus.getDefault().post(new ScanStopEvent());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Opened from the widget in a task of its own: back leads to the home screen of the app.
        if (getIntent().getBooleanExtra("tomain", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    public void onEventMainThread(RequestMessage message) {
        if (scanFinished) return;
        addJunk(message.getMessage());
        updateSizes();
    }

    public void onEventMainThread(StringMessage message) {
        if (!scanFinished) {
            pathText.setText(message.getMessage());
        }
    }

    public void onEventMainThread(IntMessage message) {
        if (scanFinished) return;
        finishedParts.add(message.getMessage());
        for (int part : SCAN_PARTS) {
            if (!finishedParts.contains(part)) return;
        }
        scanFinished = true;
        addClipboard();
        ((ApplicationEx) getApplication()).setJunks(groups);
        ((ApplicationEx) getApplication()).setLastScanTime(System.currentTimeMillis());
        updateSizes();
        if (adapter.isEmpty()) {
            showResult(getString(R.string.junk_none));
        } else {
            pathText.setText("");
        }
    }

    /**
     * One per entry the cleaner has finished (clean mode 1).
     */
    public void onEventMainThread(ScanProgress progress) {
        if (pendingCleans <= 0) return;
        pendingCleans--;
        if (pendingCleans == 0) {
            showResult(getString(R.string.junk_freed, FileSizeUtil.valueToDiskSize(freedSize)));
        }
    }

    /**
     * Files the scanner reports into list entries. How an entry is cleaned follows from its kind,
     * type and path lists (see JunkCleaner).
     */
    private void addJunk(CleanContent cc) {
        if (cc.name == null) {
            cc.name = cc.title;
        }
        if (cc.kind == 1) {
            // An APK file; category 1 shows the APK's own icon.
            cc.category = 1;
            addItem(SECTION_APK, newItem(cc));
        } else if (cc.kind == 5) {
            cc.category = 5;
            PathListCleanModel model = new PathListCleanModel();
            model.setContent(cc);
            model.getPathList().add(cc.path);
            model.setCheckStatus(cc.checked);
            addItem(SECTION_RESIDUAL, model);
        } else if (cc.kind == 2 && cc.category == 1) {
            // Cache sizes of installed apps, cleared through the system on old Android versions.
            cc.type = 1;
            cc.name = getString(R.string.system_cache);
            ExpandableCleanModel model = new ExpandableCleanModel();
            model.setContent(cc);
            model.setCheckStatus(cc.checked);
            for (AppRecord info : cc.appCacheList) {
                CleanContent.Detail detail = new CleanContent.Detail();
                detail.name = info.name;
                detail.description = info.name;
                detail.packageName = info.pkgName;
                detail.path = info.pkgName;
                detail.size = info.dataSize;
                model.getExpandableContent().add(detail);
            }
            addItem(SECTION_CACHE, model);
        } else if (cc.kind == 2 && cc.category == 0) {
            // An app's cache folder; the folders of one app gather under one entry, each folder
            // once, though more than one scan pass may report it.
            ExpandableCleanModel model = appCaches.get(cc.packageName);
            if (model != null) {
                for (CleanContent.Detail known : model.getExpandableContent()) {
                    if (known.path.equals(cc.path)) return;
                }
            }
            CleanContent.Detail detail = new CleanContent.Detail();
            detail.name = cc.folderPath;
            detail.description = cc.folderPath + "  " + cc.path;
            detail.packageName = cc.packageName;
            detail.path = cc.path;
            detail.size = cc.size;
            if (model == null) {
                model = new ExpandableCleanModel();
                CleanContent appContent = new CleanContent(2, null, 0, cc.packageName, cc.state, cc.checked,
                        null, cc.name, cc.path, null);
                appContent.adviceType = cc.checked ? CleanContent.ADVICE_CLEAN : CleanContent.ADVICE_KEEP;
                model.setContent(appContent);
                model.setCheckStatus(cc.checked);
                appCaches.put(cc.packageName, model);
                addItem(SECTION_CACHE, model);
            }
            model.getExpandableContent().add(detail);
            model.getContent().size += cc.size;
            groups.get(SECTION_CACHE).getContent().totalSize += cc.size;
            groups.get(SECTION_CACHE).getContent().subSize += cc.size;
        } else if (cc.category == 2 && getString(R.string.empty_folder).equals(cc.title)) {
            cc.type = 4;
            cc.emptyFolderPaths = cc.folderPaths;
            cc.dirPaths = new ArrayList<String>(cc.folderPaths);
            addItem(SECTION_OTHER, newItem(cc));
        } else if (cc.category == 2) {
            // Leftover folders of removed apps.
            cc.type = 4;
            cc.dirPaths = new ArrayList<String>(cc.folderPaths);
            addItem(SECTION_RESIDUAL, newItem(cc));
        } else if (cc.category == 5 || cc.category == 6) {
            Set<String> files = cc.category == 5 ? cc.logFilePaths : cc.tempFilePaths;
            cc.type = 5;
            cc.folderPaths = files;
            cc.filePaths = new ArrayList<String>(files);
            addItem(SECTION_OTHER, newItem(cc));
        } else if (cc.category == 4 || cc.category == 41) {
            cc.type = 41;
            cc.folderPaths = cc.pathSet;
            cc.dirPaths = new ArrayList<String>(cc.pathSet);
            addItem(SECTION_CACHE, newItem(cc));
        } else {
            // Thumbnails and other single folders are deleted by their path.
            cc.type = 3;
            Set<String> paths = new HashSet<String>();
            paths.add(cc.path);
            cc.folderPaths = paths;
            addItem(SECTION_CACHE, newItem(cc));
        }
    }

    private ContentItem<CleanContent> newItem(CleanContent cc) {
        ContentItem<CleanContent> item = new ContentItem<CleanContent>();
        item.setContent(cc);
        item.setCheckStatus(cc.checked);
        cc.adviceType = cc.checked ? CleanContent.ADVICE_CLEAN : CleanContent.ADVICE_KEEP;
        return item;
    }

    private void addItem(int section, ContentItem<CleanContent> item) {
        CleanGroup group = groups.get(section);
        group.add(item);
        group.getContent().totalSize += item.getContent().size;
        group.getContent().subSize += item.getContent().size;
        group.setCheckStatus(false);
        if (!group.getItems().isEmpty() && group.getSelectedItem().size() == group.getItems().size()) {
            group.setCheckStatus(true);
        }
    }

    /**
     * Text on the clipboard is offered as junk once the scan is done.
     */
    private void addClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) return;
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return;
        String text = clip.getItemAt(0).getText().toString();
        if (text.length() == 0) return;
        CleanContent cc = new CleanContent(10, null, text.getBytes().length, null, 2, false,
                null, getString(R.string.clipboard), null, text);
        cc.category = 2;
        cc.isClipboard = true;
        addItem(SECTION_OTHER, newItem(cc));
    }

    private void updateSizes() {
        adapter.notifyDataSetChanged();
        sizeText.setText(getString(R.string.junk_found, FileSizeUtil.valueToDiskSize(adapter.getTotalJunkSize())));
        if (scanFinished) {
            long selected = adapter.getSelectedJunkSize();
            cleanButton.setText(getString(R.string.junk_clean_selected, FileSizeUtil.valueToDiskSize(selected)));
            cleanButton.setEnabled(adapter.getSelectedModel().size() > 0);
        }
    }

    /**
     * Shows the result page; once one was opened the home page may offer its cards. The clean's
     * time (ms as a string) quiets the junk reminders and the home page's clean button.
     */
    private void showResult(String text) {
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putBoolean("open_result_page", true)
                .putString("last_junkclean_date", String.valueOf(System.currentTimeMillis())).apply();
        listView.setVisibility(View.GONE);
        cleanButton.setVisibility(View.GONE);
        pathText.setText("");
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(text);
    }

    /**
     * Hands every checked entry to the cleaner; the result shows once all are done.
     */
    private void cleanSelected() {
        List<ContentItem<CleanContent>> selected = adapter.getSelectedModel();
        // getClearSizeExcludedMem reports the clean to analytics; the freed size counts every group.
        adapter.getClearSizeExcludedMem();
        freedSize = adapter.getSelectedJunkSize();
        cleanButton.setEnabled(false);
        cleanButton.setText(R.string.junk_cleaning);
        pendingCleans = 0;
        List<ContentItem<CleanContent>> toClean = new ArrayList<ContentItem<CleanContent>>();
        for (ContentItem<CleanContent> item : selected) {
            if (item.getContent().isClipboard) {
                clearClipboard();
            } else {
                toClean.add(item);
            }
            adapter.cleanSelectedJunk(item);
        }
        ((ApplicationEx) getApplication()).setJunks(null);
        if (toClean.isEmpty()) {
            showResult(getString(R.string.junk_freed, FileSizeUtil.valueToDiskSize(freedSize)));
            return;
        }
        pendingCleans = toClean.size();
        for (ContentItem<CleanContent> item : toClean) {
            clean(item, 1);
        }
    }

    private void clean(ContentItem<CleanContent> item, int mode) {
        ClearSettings settings = new ClearSettings();
        settings.setClearModel(item);
        settings.setMode(mode);
        EventBus.getDefault().post(settings);
    }

    private void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /**
     * Cleans one entry from its detail dialog and takes it off the list.
     */
    private void cleanOne(ContentItem<CleanContent> item) {
        if (item.getContent().isClipboard) {
            clearClipboard();
        } else {
            clean(item, 0);
        }
        adapter.cleanSelectedJunk(item);
        updateSizes();
    }

    private PinnedHeaderListView.OnItemClickListener itemClickListener = new PinnedHeaderListView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            // A detail row under an expanded entry opens that detail's dialog.
            int sub = adapter.getSubitemPositionInSectionAndItemForPosition(rawPosition);
            if (sub >= 0) {
                int section = adapter.getSectionForPosition(rawPosition);
                int position = adapter.getPositionInSectionForPosition(rawPosition);
                ExpandableCleanModel model = (ExpandableCleanModel) adapter.getItem(section, position, -1);
                CleanContent.Detail detail = (CleanContent.Detail) adapter.getItem(section, position, sub);
                JunkCacheDetailDialog dialog = new JunkCacheDetailDialog(JunkClearActivity.this, model, detail, section);
                dialog.setListener(JunkClearActivity.this);
                dialog.show();
                return;
            }
            super.onItemClick(parent, view, rawPosition, id);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
            ContentItem<CleanContent> item = groups.get(section).getDisplayItems().get(position);
            CleanContent content = item.getContent();
            if (item instanceof ExpandableCleanModel) {
                ExpandableCleanModel model = (ExpandableCleanModel) item;
                model.setExpandableStatus(!model.isExpandableStatus());
                adapter.notifyDataSetChanged();
            } else if (content.kind == 1) {
                JunkApkDialog dialog = new JunkApkDialog(JunkClearActivity.this, item, section, position);
                dialog.setListener(JunkClearActivity.this);
                dialog.show();
            } else if (content.kind == 5) {
                new ResidualFoldersDialog(JunkClearActivity.this, content.name, content.packageName, content.path,
                        FileSizeUtil.valueToDiskSize(content.size)).show();
            } else if (content.isClipboard) {
                ClipboardCleanDialog dialog = new ClipboardCleanDialog(JunkClearActivity.this, 0, item);
                dialog.setListener(JunkClearActivity.this);
                dialog.show();
            } else if (content.emptyFolderPaths != null) {
                JunkEmptyFolderDialog dialog = new JunkEmptyFolderDialog(JunkClearActivity.this, item, section, position);
                dialog.setListener(JunkClearActivity.this);
                dialog.show();
            } else if (content.category == 5) {
                JunkLogFileDialog dialog = new JunkLogFileDialog(JunkClearActivity.this, item, section, position);
                dialog.setListener(JunkClearActivity.this);
                dialog.show();
            } else {
                JunkOtherCacheDialog dialog = new JunkOtherCacheDialog(JunkClearActivity.this, item, section, position);
                dialog.setListener(JunkClearActivity.this);
                dialog.show();
            }
        }

        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
            CleanGroup group = groups.get(section);
            group.expanded = !group.expanded;
            if (group.expanded) {
                group.open();
            } else {
                group.close();
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCheckChanged(View v, JunkListAdapter adapter, int section, int subPosition, boolean checked) {
        if (checked) {
            adapter.check(section, subPosition);
        } else {
            adapter.uncheck(section, subPosition);
        }
        updateSizes();
    }

    @Override
    public void onCheckTitleChanged(View v, JunkListAdapter adapter, int section, int subPosition) {
        if (groups.get(section).checkState == 2) {
            adapter.uncheck(section, subPosition);
        } else {
            adapter.check(section, subPosition);
        }
        updateSizes();
    }

    @Override
    public void onCleanApk(ContentItem<CleanContent> junkItem, int groupIndex, int childIndex) {
        cleanOne(junkItem);
    }

    /**
     * APK files in this folder are no longer checked by default.
     */
    @Override
    public void onCleanIgonerApkPath(ContentItem<CleanContent> junkItem, int groupIndex, int childIndex) {
        WhiteListManager.getInstance(this).JunkApkWhiteListAdd(new File(junkItem.getContent().path).getParent());
        adapter.uncheck(groupIndex, childIndex);
        junkItem.getContent().adviceType = CleanContent.ADVICE_KEEP;
        updateSizes();
    }

    @Override
    public void onCleanCacheDetail(ExpandableCleanModel item, CleanContent.Detail detail, int groupIndex) {
        ExpandableCleanModel one = new ExpandableCleanModel();
        one.setContent(item.getContent());
        one.getExpandableContent().add(detail);
        clean(one, 0);
        removeDetail(item, detail, groupIndex);
    }

    /**
     * The folder goes on the junk whitelist: later scans leave it out.
     */
    @Override
    public void onCacheAddWhiteList(ExpandableCleanModel item, CleanContent.Detail detail, int groupIndex) {
        WhiteListManager.getInstance(this).JunkCacheAddWhiteList(detail.path, detail.packageName, detail.name);
        removeDetail(item, detail, groupIndex);
    }

    private void removeDetail(ExpandableCleanModel item, CleanContent.Detail detail, int groupIndex) {
        item.removeDetail(detail);
        GroupContent header = groups.get(groupIndex).getContent();
        header.totalSize -= detail.size;
        header.subSize -= detail.size;
        if (item.getExpandableContent().isEmpty()) {
            adapter.cleanSelectedJunk(item);
        }
        updateSizes();
    }

    @Override
    public void onCleanEmptyFolder(ContentItem<CleanContent> junkItem, int groupIndex, int childIndex) {
        cleanOne(junkItem);
    }

    @Override
    public void onCleanLogFile(ContentItem<CleanContent> junkItem, int groupIndex, int childIndex) {
        cleanOne(junkItem);
    }

    @Override
    public void onCleanOtherFolder(ContentItem<CleanContent> junkItem, int groupIndex, int childIndex) {
        cleanOne(junkItem);
    }

    @Override
    public void onClipboardClean(int cleanType, AppRecord app) {
    }

    @Override
    public void onClipboardClean(int cleanType, ContentItem<CleanContent> item) {
        cleanOne(item);
    }
}
