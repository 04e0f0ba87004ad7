/*
 * Scans device storage for APK files on a background thread and shows them in a pinned-header
 * list, split into an installed section (header type 0) and a not-installed section (header type
 * 1), from which the user can delete selected files. onResume posts ScanStartEvent when the
 * adapter has no content; its async handler starts a ScanThread that runs startScan and
 * scanApkFiles, which parse each file through getApkByPath and post one ProcessMessageAlt per
 * record to the main-thread handler that files it into a section. ApkScanFinishedEvent then sorts,
 * prunes empty sections and sets the bottom button and empty view. The volatile scanning flag is
 * shared between the event threads and the scan thread and is checked before each file, so
 * clearing it ends a scan early. Other bus events move records between sections when packages are
 * installed or removed, or drop records whose files were deleted.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ApkManagerActivity;
import com.fentedex.powerclean.view.ButtonFillet;
import com.fentedex.powerclean.view.PinnedHeaderListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Handlers look up an existing section of a type before creating one; new installed sections are
 * inserted at index 0 and new not-installed sections are appended, so installed files list first.
 */
public class ApkFilesFragment extends BaseFragment {
    private PinnedHeaderListView listView;

    private ButtonFillet cleanButton;

    private View emptyView;

    private ApkSectionAdapter adapter;

    private List<ApkSection> groups;
    private boolean initialized = true;
    /**
     * True only while the bottom button shows the rescan label; showRescanButton sets it and the
     * scanning and clean-label states clear it, so a click either rescans or opens the delete
     * dialog.
     */
    private boolean cleanMode = false;

    private StorageHelper storageHelper = null;

    /**
     * Read from the arguments in onAttach; stays -1 when no arguments were set.
     */
    protected int index = -1;
    /**
     * The current background scan; ScanStartEvent waits for this thread to terminate before
     * replacing it with a new one.
     */
    ScanThread scanThread;
    /**
     * Extra directories from the application object, scanned as the third pass of scanApkFiles.
     */
    private Set<String> scanPaths;

    /**
     * The index travels in the arguments bundle so it survives fragment recreation and is read
     * back in onAttach.
     */
    public static ApkFilesFragment newInstance(int index) {
        ApkFilesFragment f = new ApkFilesFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Bundle args = getArguments();
        if (args != null) {
            index = args.getInt("index", -1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The sort popup in the host activity calls sortListener; showLoading needs the view,
        // which onCreateView has already built by this point.
        super.onActivityCreated(savedInstanceState);
        ((ApkManagerActivity) getActivity()).setApkfilesPopItemListener(sortListener);
        showLoading();
        // The isRegistered check stops a second registration of this subscriber if the callback
        // runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here so icon lookups and the installed package map are available before any scan
        // starts.
        storageHelper = new StorageHelper(getActivity());

        app = (ApplicationEx) getActivity().getApplication();
        // Defaults to 2 (sort by name) when no preference was stored; the value is applied when
        // the scan finishes and replaced when the user picks a sort.
        sortMode = app.getGlobalSettingPreference().getInt("apkfiles_def_sort", 2);

        View v = inflater.inflate(R.layout.fragment_apkfiles, container, false);
        // The adapter must exist before the listeners are attached and before onResume asks it
        // whether it is empty.
        initAdapter();
        adapter.setOnSubViewClickListener(subViewClickListener);
        adapter.setOnCheckChangedListener(checkChangedListener);

        emptyView = v.findViewById(R.id.empty_view);
        // The empty text stays invisible until a result or the not-found message is written into
        // it.
        emptyView.findViewById(R.id.empty_text).setVisibility(View.INVISIBLE);

        listView = (PinnedHeaderListView) v.findViewById(R.id.apkfiles_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // ApkScanFinishedEvent sorts only when the adapter already has this list view.
        adapter.setListView(listView);

        cleanButton = (ButtonFillet) v.findViewById(R.id.bottom_button);
        // The button stays disabled with the scanning label until updateSelectionSize or a rescan
        // state replaces it.
        showScanningButton();
        cleanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In rescan mode the click only re-evaluates the list; otherwise it opens a delete
                // confirmation for the checked items.
                if (cleanMode) {
                    rescan();
                } else {
                    List<ContentItem<AppRecord>> selectedApks = adapter.getSelectedItems();
                    // With nothing checked a toast asks for a selection instead of opening an
                    // empty dialog.
                    if (selectedApks.size() > 0) {
                        CleanApkDialog dialog = new CleanApkDialog(getActivity(), selectedApks);
                        dialog.setListener(cleanApksListener);
                        // The dialog is shown only while the activity is not finishing, and an
                        // exception from show is printed rather than propagated.
                        if (!getActivity().isFinishing()) {
                            try {
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (!getActivity().isFinishing())
                            ToastUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.select_one));
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty adapter triggers a scan, so returning to the fragment keeps results that
        // are already listed.
        if (adapter.isNull()) {
            EventBus.getDefault().post(new ScanStartEvent());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen posts StopApkScanEvent, which clears the scanning flag and ends the
        // running ScanThread at its next file check.
        EventBus.getDefault().post(new StopApkScanEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A fresh list of sections for each view; the adapter is built around it and the handlers
     * later reach the sections through adapter.getContents().
     */
    private void initAdapter() {
        groups = new ArrayList<ApkSection>();
        adapter = new ApkSectionAdapter(getActivity(), groups);
    }

    /**
     * Forwards a child checkbox change to the adapter and then refreshes the size shown on the
     * clean button.
     */
    ApkSectionAdapter.OnCheckChangedListener checkChangedListener = new ApkSectionAdapter.OnCheckChangedListener() {
        @Override
        public void onCheckChanged(View child, ApkSectionAdapter adapter, int groupPosition, int childPosition,
                                   boolean newCheckStatus) {
            if (newCheckStatus) {
                adapter.check(groupPosition, childPosition);
                adapter.notifyDataSetChanged();
            } else {
                adapter.uncheck(groupPosition, childPosition);
                adapter.notifyDataSetChanged();
            }
            updateSelectionSize();
        }
    };
    /**
     * A header checkbox toggles a whole section through childPosition -1; the section's current
     * check status, read before the change, decides whether it is checked or unchecked, and the
     * checkbox is then set to match.
     */
    PinnedHeaderListView.OnSubViewClickListener subViewClickListener = new PinnedHeaderListView.OnSubViewClickListener() {

        @Override
        public void onSubViewClicked(View subView, PinnedHeaderListView.SubViewHolder subViewHolder, int section) {
            ApkSectionAdapter adapter = ((ApkSectionAdapter) subViewHolder);

            ApkSection group = (ApkSection) adapter.getItem(section, -1);

            CheckBox cb = (CheckBox) subView;
            if (group.isCheckStatus()) {
                adapter.uncheck(section, -1);
                adapter.notifyDataSetChanged();
                cb.setChecked(false);
            } else {
                adapter.check(section, -1);
                adapter.notifyDataSetChanged();
                cb.setChecked(true);
            }
            updateSelectionSize();
        }
    };

    /**
     * A row click opens a detail dialog for that one record; deletion from there goes through
     * cleanApkListener.
     */
    private PinnedHeaderListView.OnItemClickListener itemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
            ContentItem<AppRecord> process =
                    (ContentItem<AppRecord>) ((ApkSectionAdapter) parent.getAdapter()).getItem(section, position);

            ApkDetailDialog detailDialog = new ApkDetailDialog(getActivity(), process);
            detailDialog.setListener(cleanApkListener);
            if (!getActivity().isFinishing()) {
                try {
                    detailDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int i, long l) {

        }
    };

    /**
     * Reloaded at the start of each scan and passed to the whitelist check in getApkByPath, which
     * decides the backuped flag.
     */
    private List<String> junkWhiteList = new ArrayList<>();

    public void onEventMainThread(ProcessMessageAlt msg) {
        // Runs on the main thread for each record that scanApkFiles posts; one fixed .apk path
        // under the external storage root is skipped.
        AppRecord app = msg.getMessage();
        if (app.getApkPath().equals(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lionbackup" + File.separator + "PowerClean" + ".apk"))
            return;
        if (app != null) {
            ApkSection groupItem = null;
            if (app.isInstalled()) {
                // The loop has no break, so when several sections share type 0 the last one wins.
                for (ApkSection group : adapter.getContents()) {
                    if (group.getContent().type == 0) {
                        groupItem = group;
                    }
                }
                // The first installed record creates the type 0 header with count 0 and puts the
                // section at index 0 so it lists above the not-installed one.
                if (groupItem == null) {
                    groupItem = new ApkSection();
                    ApkSectionHeader optInstalled = new ApkSectionHeader();
                    optInstalled.type = 0;
                    optInstalled.titleResId = R.string.installed;
                    optInstalled.count = 0;
                    optInstalled.iconResId = R.drawable.app_installed;
                    groupItem.setContent(optInstalled);

                    ProcessAdapter processItem = new ProcessAdapter();
                    processItem.setContent(app);
                    // New rows always start unchecked, so a scan never preselects files for
                    // deletion.
                    processItem.setCheckStatus(false);

                    groupItem.setCheckStatus(false);
                    groupItem.addItem(processItem);

                    adapter.getContents().add(0, groupItem);
                } else {
                    ProcessAdapter processItem = new ProcessAdapter();
                    processItem.setContent(app);
                    processItem.setCheckStatus(false);
                    groupItem.addItem(processItem);
                }
            } else {
                for (ApkSection group : adapter.getContents()) {
                    if (group.getContent().type == 1) {
                        groupItem = group;
                    }
                }
                // The first not-installed record creates the type 1 section and appends it after
                // any installed section.
                if (groupItem == null) {
                    groupItem = new ApkSection();
                    ApkSectionHeader optUninstall = new ApkSectionHeader();
                    optUninstall.type = 1;
                    optUninstall.titleResId = R.string.notinstalled;
                    optUninstall.count = 0;
                    optUninstall.iconResId = R.drawable.app_uninstall;
                    groupItem.setContent(optUninstall);

                    ProcessAdapter processItem = new ProcessAdapter();
                    processItem.setContent(app);
                    processItem.setCheckStatus(false);

                    groupItem.setCheckStatus(false);
                    groupItem.addItem(processItem);

                    adapter.getContents().add(groupItem);
                } else {
                    ProcessAdapter processItem = new ProcessAdapter();
                    processItem.setContent(app);
                    processItem.setCheckStatus(false);
                    groupItem.addItem(processItem);
                }
            }
            // The list refreshes once per record, so rows appear while the scan is still running.
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ApkScanFinishedEvent msg) {
        // Sorting is skipped when the adapter has no list view; the mode is the one read from
        // preferences or chosen in the popup.
        if (adapter.getListView() != null)
            applySortMode(sortMode);

        // Order matters: removeEmptyGroups and updateSelectionSize can both change the button, and
        // refreshEmptyState runs last so an empty result ends in the rescan state with the
        // not-found text.
        removeEmptyGroups();

        updateSelectionSize();
        refreshEmptyState();
    }

    public void onEventMainThread(AppMessage appMsg) {
        // The record is cloned before use, so the icon set below changes only the copy held in the
        // list.
        final AppRecord app = appMsg.getMessage().clone();
        if (app == null) {
            return;
        }
        // A JunkItem of type 1 describing the same record is posted in an InfoHolder for other
        // subscribers before the record is added here.
        JunkItem junk = new JunkItem();
        junk.setType(1);
        junk.setPkgName(app.pkgName);
        junk.setSize(app.getApkSize());
        junk.setFileTime(app.getLastUpdateTime());
        junk.setName(app.name);
        junk.setInstalled(app.isInstalled());
        junk.setVersion(app.getCurrentVerName());
        junk.setPath(app.getApkPath());

        InfoHolder holder = new InfoHolder();
        holder.setInfo(junk);

        EventBus.getDefault().post(holder);

        ApkSection groupItem = null;
        // Unlike the scan handler, this loop stops at the first type 0 section.
        for (ApkSection group : adapter.getContents()) {
            if (group.getContent().type == 0) {
                groupItem = group;
                break;
            }
        }

        ProcessAdapter item = new ProcessAdapter();
        // The icon comes from the installed-app data in storageHelper rather than from an archive.
        if (storageHelper != null) {
            app.setPro_icon(storageHelper.getAppIcon(app.pkgName));
        }
        item.setContent(app);
        item.setCheckStatus(false);

        if (groupItem == null) {
            groupItem = new ApkSection();
            ApkSectionHeader opt = new ApkSectionHeader();
            opt.type = 0;
            opt.titleResId = R.string.installed;
            opt.count = 0;
            opt.iconResId = R.drawable.app_installed;
            groupItem.setContent(opt);
            groupItem.setCheckStatus(false);
            adapter.getContents().add(0, groupItem);
        }

        groupItem.addItem(item);

        // The record joins the installed section and the button and empty state are refreshed at
        // once, without waiting for a scan.
        removeEmptyGroups();

        updateSelectionSize();
        refreshEmptyState();
    }

    public void onEventMainThread(MessageHolder holder) {
        // The message carries a package name; matching records move from the not-installed section
        // to the installed one.
        String pkgName = holder.getMessage();

        ApkSection apkInstalled = null;
        ApkSection apkUninstalled = null;
        for (ApkSection group : adapter.getContents()) {
            if (group.getContent().type == 0) {
                apkInstalled = group;
                continue;
            }
            if (group.getContent().type == 1) {
                apkUninstalled = group;
                continue;
            }
        }
        // Nothing can move when there is no not-installed section.
        if (apkUninstalled == null) {
            return;
        }
        Iterator<ContentItem<AppRecord>> iter = apkUninstalled.getItems().iterator();
        while (iter.hasNext()) {
            ContentItem<AppRecord> item = iter.next();
            // The null check covers records from getApkByPath's fallback branch, which never sets
            // a package name.
            if (item.getContent().getPkgName() != null && item.getContent().getPkgName().equals(pkgName)) {
                // Removing through the iterator lets several files of the same package move in one
                // pass without breaking the loop.
                iter.remove();

                // An installed section is created at index 0 only when the first match is found.
                if (apkInstalled == null) {
                    apkInstalled = new ApkSection();
                    ApkSectionHeader opt = new ApkSectionHeader();
                    opt.type = 0;
                    opt.titleResId = R.string.installed;
                    opt.count = 0;
                    opt.iconResId = R.drawable.app_installed;
                    apkInstalled.setContent(opt);
                    adapter.getContents().add(0, apkInstalled);
                }

                item.getContent().setInstalled(true);
                apkInstalled.addItem(item);

                // removeEmptyGroups drops sections from the outer list only, so the iterator over
                // this section's items stays valid even when the section is removed.
                removeEmptyGroups();
            }
        }

    }

    public void onEventMainThread(DirListHolder holder) {
        // Each path is removed from the adapter and empty sections are pruned after each one, then
        // the button size is recomputed once.
        String[] list = holder.getDirList();
        if (list == null) return;
        for (String path : list) {
            adapter.removeByPath(path);
            removeEmptyGroups();
        }
        updateSelectionSize();
    }

    public void onEventMainThread(ProcessHolderBean holder) {
        // The reverse of the MessageHolder handler: records of this package move from installed to
        // not installed.
        AppRecord app = holder.getMessage();

        ApkSection apkInstalled = null;
        ApkSection apkUninstalled = null;
        for (ApkSection group : adapter.getContents()) {
            if (group.getContent().type == 0) {
                apkInstalled = group;
                continue;
            }
            if (group.getContent().type == 1) {
                apkUninstalled = group;
                continue;
            }
        }
        if (apkInstalled != null) {
            Iterator<ContentItem<AppRecord>> iter = apkInstalled.getItems().iterator();
            while (iter.hasNext()) {
                ContentItem<AppRecord> item = iter.next();
                if (item.getContent().getPkgName().equals(app.getPkgName())) {
                    iter.remove();
                    // The installed header's size and count drop by the moved record, e.g. a 12 MB
                    // file lowers size by 12 MB and count by one.
                    apkInstalled.getContent().size -= item.getContent().getApkSize();
                    apkInstalled.getContent().count--;

                    // A not-installed section is created and appended when the first match needs
                    // somewhere to go.
                    if (apkUninstalled == null) {
                        apkUninstalled = new ApkSection();
                        ApkSectionHeader opt = new ApkSectionHeader();
                        opt.type = 1;
                        opt.titleResId = R.string.notinstalled;
                        opt.count = 0;
                        opt.iconResId = R.drawable.app_uninstall;
                        apkUninstalled.setContent(opt);
                        adapter.getContents().add(apkUninstalled);
                    }

                    item.getContent().setInstalled(false);
                    apkUninstalled.addItem(item);

                    removeEmptyGroups();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Deletes every confirmed file, then shows the completion message with the total freed size
     * and re-evaluates the list.
     */
    private CleanApkDialog.OnCleanApksListener cleanApksListener = new CleanApkDialog.OnCleanApksListener() {

        @Override
        public void onCleanApks(List<ContentItem<AppRecord>> apks) {
            StorageHelper storageHelper = new StorageHelper(getActivity());
            long clean = 0;
            for (ContentItem<AppRecord> apk : apks) {
                String apkPath = apk.getContent().getApkPath();
                // When StorageHelper.cleanApk reports failure the content-provider deletion is
                // tried; the row is removed and its size counted either way.
                if (!storageHelper.cleanApk(apkPath)) {
                    StorageHelper.deleteFileContentProvider(getContext(), apkPath);
                }
                adapter.removeItem(apk);
                // The total is the sum of record sizes, e.g. files of 3 MB and 5 MB give 8 MB,
                // which is recorded for today and for history and shown in the message.
                clean += apk.getContent().getApkSize();
                // One ApkPathHolder per deleted path lets other subscribers drop their copies of
                // the same file.
                ApkPathHolder holder = new ApkPathHolder();
                holder.setApkPath(apkPath);
                EventBus.getDefault().post(holder);
            }
            storageHelper.writeTodayCleannedSize(clean);
            storageHelper.addHistoryCleanSize(clean);
            getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.apkfiles_list).setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
            cleanDone = true;
            tv.setText(Html.fromHtml(getString(R.string.apk_clean_complete, FileSizeUtil.valueToDiskSize(clean))));
            getView().findViewById(R.id.imagebutton_clean_apks_result_share).setVisibility(View.GONE);
            showRescanButton();
            adapter.notifyDataSetChanged();
            // rescan switches straight to the loading view and, 800 ms later, refreshEmptyState
            // chooses between the remaining list and the empty view.
            rescan();
        }
    };

    private void updateSelectionSize() {
        // A zero size gives an empty string to the format, so the button shows the clean label
        // without a size.
        long size = adapter.getSelectedSize();
        setCleanButtonText(size == 0 ? "" : FileSizeUtil.valueToDiskSize(size));
    }

    private void setCleanButtonText(String size) {
        // Every call leaves clean mode and enables the button, so any selection update also ends
        // the scanning state.
        cleanMode = false;
        cleanButton.setText(getString(R.string.clean_format, size));
        cleanButton.setTextColor(getResources().getColor(R.color.text_normal_bright_color));
        cleanButton.setEnabled(true);
    }

    private void showRescanButton() {
        // The rescan state: the next click calls rescan instead of opening the delete dialog.
        cleanMode = true;
        cleanButton.setText(getString(R.string.rescan));
        cleanButton.setTextColor(getResources().getColor(R.color.text_normal_bright_color));
        cleanButton.setEnabled(true);
    }

    private void showScanningButton() {
        // Disabled with the plain text colour, so the button cannot be used while a scan runs.
        cleanMode = false;
        cleanButton.setText(getResources().getString(R.string.scanning));
        cleanButton.setTextColor(getResources().getColor(R.color.text_color));
        cleanButton.setEnabled(false);
    }

    // 0: 按大小, 1: 按日期, 2: 按名称
    int sortMode = 2;

    /**
     * Each sorter orders the rows within every section; the order of the sections themselves does
     * not change.
     */
    private void sortByName() {
        for (ApkSection group : adapter.getContents()) {
            group.sortAsName();
        }
    }

    private void sortBySize() {
        for (ApkSection group : adapter.getContents()) {
            group.sortAsSize();
        }
    }

    private void sortByDate() {
        for (ApkSection group : adapter.getContents()) {
            group.sortAsDate();
        }
    }

    PopupMenu.ItemClickListener sortListener = new PopupMenu.ItemClickListener() {
        @Override
        public void onItemClick(int id) {
            // Ids 0, 1 and 2 mean size, date and name; each choice is stored synchronously with
            // commit so the next onCreateView starts with it, and any other id changes nothing.
            switch (id) {
                case 2:
                    sortMode = id;
                    app.getGlobalSettingPreference().edit().putInt("apkfiles_def_sort", id).commit();
                    sortByName();
                    break;
                case 0:
                    sortMode = id;
                    app.getGlobalSettingPreference().edit().putInt("apkfiles_def_sort", id).commit();
                    sortBySize();
                    break;
                case 1:
                    sortMode = id;
                    app.getGlobalSettingPreference().edit().putInt("apkfiles_def_sort", id).commit();
                    sortByDate();
                    break;
                default:

                    break;
            }

            // Runs for every id, including ignored ones, and also refreshes the list after the
            // sort.
            removeEmptyGroups();
        }
    };
    private boolean cleanDone = false;
    /**
     * Single delete from the detail dialog; unlike the batch path it keeps the list visible and
     * starts no rescan.
     */
    private ApkDetailDialog.OnCleanApkListener cleanApkListener = new ApkDetailDialog.OnCleanApkListener() {

        @Override
        public void onCleanApk(ContentItem<AppRecord> apk) {
            StorageHelper storageHelper = new StorageHelper(getActivity());
            String apkPath = apk.getContent().getApkPath();
            // The same fallback as the batch delete: content-provider deletion runs only when
            // cleanApk returns false.
            if (!storageHelper.cleanApk(apkPath)) {
                StorageHelper.deleteFileContentProvider(getContext(), apkPath);
            }
            adapter.removeItem(apk);
            updateSelectionSize();

            removeEmptyGroups();
            // The record's own size is added to today's and to the history total.
            storageHelper.writeTodayCleannedSize(apk.getContent().getApkSize());
            storageHelper.addHistoryCleanSize(apk.getContent().getApkSize());

            ApkPathHolder holder = new ApkPathHolder();
            holder.setApkPath(apkPath);
            EventBus.getDefault().post(holder);
        }
    };

    /**
     * A copy of the application's observer list taken under its lock, so the scan iterates a set
     * that other threads cannot change.
     */
    private Set<String> observedApkPaths;

    private void rescan() {
        // No new scan is started here; the fragment shows loading and re-checks what the adapter
        // already holds.
        showLoading();
        Handler h = new Handler();
        // The 800 ms delay runs on the thread whose looper the Handler was created on, and the
        // activity is checked again because it may be finishing by then.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshEmptyState();
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // An empty adapter ends in the rescan state; otherwise the button shows the
                // current selection size.
                if (adapter.isNull()) {
                    showRescanButton();
                } else {
                    updateSelectionSize();
                    adapter.notifyDataSetChanged();
                }
            }
        }, 800);
    }

    private void showLoading() {
        // Needs the fragment's view; getView returns null before onCreateView returns and after
        // the view is destroyed.
        getView().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.apkfiles_list).setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void refreshEmptyState() {
        // Each guard returns without change, so calls from delayed callbacks after the fragment
        // has lost its activity or view do nothing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (adapter == null || emptyView == null || getView() == null) {
                return;
            }
            // Empty adapter: the not-found text replaces any previous message and the button
            // switches to rescan.
            if (adapter.isNull()) {
                getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
                getView().findViewById(R.id.apkfiles_list).setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                final TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);

                emptyView.findViewById(R.id.imagebutton_clean_apks_result_share).setVisibility(View.GONE);
                if (tv != null) {
                    tv.setText(R.string.apk_not_found);
                    cleanDone = false;
                }

                showRescanButton();
            } else {
                ((ApkManagerActivity) getActivity()).setApkFileSortDisplay(true);

                getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
                getView().findViewById(R.id.apkfiles_list).setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void removeEmptyGroups() {
        // When the adapter reports empty, the empty view and rescan button are shown instead of
        // pruning.
        if (adapter.isNull()) {
            getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.apkfiles_list).setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            final TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
            emptyView.findViewById(R.id.imagebutton_clean_apks_result_share).setVisibility(View.GONE);
            cleanDone = false;

            tv.setText(R.string.apk_not_found);
            showRescanButton();
        } else

        {
            // Sections left with no rows are removed through the iterator, e.g. after the last
            // installed file is deleted.
            Iterator<ApkSection> iter = adapter.getContents().iterator();
            while (iter.hasNext()) {
                ApkSection group = iter.next();
                if (group.getItems().size() <= 0) {
                    iter.remove();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    ApplicationEx app;
    /**
     * Written from EventBus's async threads and read by the scan thread between files, hence
     * volatile; scanDone becomes true only after scanApkFiles returns.
     */
    volatile boolean scanning = false, scanDone = false;

    public void onEventAsync(StopApkScanEvent msg) {
        // Runs on an EventBus background thread; clearing the flag makes scanApkFiles return at
        // its next file check.
        if (getActivity().isFinishing())
            return;
        scanning = false;
        // terminate only clears the same shared flag again, for any scan still running.
        if (scanThread != null && scanThread.getState() != Thread.State.TERMINATED) {
            scanThread.terminate();
        }
    }

    public void onEventAsync(ScanStartEvent msg) {
        if (getActivity().isFinishing())
            return;
        // The flags are reset before the old thread is stopped; terminate clears scanning again,
        // so the new thread's getInstalledApkThread sees the flag as it is when that thread
        // starts.
        scanning = true;
        scanDone = false;
        if (scanThread != null && scanThread.getState() != Thread.State.TERMINATED) {
            scanThread.terminate();
            try {
                // Interrupting does not stop the thread by itself; the scan ends through the flag,
                // and exceptions from interrupt are ignored.
                scanThread.interrupt();
            } catch (Exception e) {

            }

        }
        // Polls every 20 ms on this background thread until the previous ScanThread has
        // terminated, so the old scan has finished before a new one starts.
        while (scanThread != null && scanThread.getState() != Thread.State.TERMINATED) {
            SystemClock.sleep(20);
        }
        scanThread = new ScanThread();
        scanThread.start();
    }

    public void getInstalledApkThread(boolean isback) {
        // The scan runs only when scanning is still set as the thread begins.
        if (scanning)
            startScan(isback);
    }

    private void startScan(boolean isback) {
        junkWhiteList = WhiteListManager.getInstance(getActivity()).getJunkApkWhiteList();
        app = (ApplicationEx) getActivity().getApplication();
        scanPaths = app.getLeftScanPathList();
        try {
            // The observer list is copied while holding its own lock so the scan sees one
            // consistent snapshot.
            synchronized (app.getObserverApkList()) {
                observedApkPaths = new HashSet<>(app.getObserverApkList());
            }

            // The installed names come from the keys of storageHelper's app map; getApkByPath uses
            // them to mark each file installed or not.
            List<String> installedApks = loadInstalledPackageNames();
            scanApkFiles(observedApkPaths, isback, scanPaths, installedApks);
            // scanApkFiles also returns normally when a scan is cut short, so scanDone is set and
            // ApkScanFinishedEvent is posted in that case too. An exception skips both.
            scanDone = true;
            EventBus.getDefault().post(new ApkScanFinishedEvent());
        } catch (Exception e) {
            // An exception leaves scanDone false and posts no ApkScanFinishedEvent, so the list
            // keeps whatever rows arrived.
            e.printStackTrace();
        }
    }

    @Override
    public void removeTouchViews() {

    }

    @Override
    public void addTouchViews() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 根据apk路径解析apk信息，并根据已安装程序包名判断是否已安装
     */
    protected AppRecord getApkByPath(String apkpath, List<String> installedApk, boolean isBackupPath) {
        // Returns a full record when the archive parses, a record with only file facts when it
        // does not, and null when the file no longer exists.
        AppRecord apk = new AppRecord();
        PackageManager packageManager = getActivity().getPackageManager();
        // getPackageArchiveInfo returns null for a file that cannot be parsed as a package, which
        // selects the fallback branch.
        PackageInfo pkg = packageManager.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
        if (pkg != null) {
            ApplicationInfo appInfo = pkg.applicationInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // Pointing both source dirs at the archive lets loadLabel and loadIcon read
                // resources from the file rather than from an installed copy.
                appInfo.sourceDir = apkpath; //先设置sourceDir
                appInfo.publicSourceDir = apkpath;
            }
            String appName = "";
            try {
                appName = appInfo.loadLabel(getActivity().getPackageManager()).toString();
            } catch (Exception e) {
            }
            // A missing or failed label falls back to the file name, e.g.
            // "/sdcard/Download/tool.apk" gives "tool.apk".
            if (appName.equals("")) {
                File file = new File(apkpath);
                appName = file.getName();
            }
            apk.setName(appName);
            apk.setPkgName(pkg.packageName);
            apk.setCurrentVerName(pkg.versionName);
            apk.setCurrentVerCode(String.valueOf(pkg.versionCode));
            apk.setPro_icon(pkg.applicationInfo.loadIcon(getActivity().getPackageManager()));
            apk.setFirstInstallTime(pkg.firstInstallTime);
            apk.setLastUpdateTime(pkg.lastUpdateTime);
            // sourceDir now holds the scanned path on API 8 and later, set above.
            apk.setApkPath(pkg.applicationInfo.sourceDir);
            if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                apk.setType(AppRecord.AppType.SYSTEM);
            } else {
                apk.setType(AppRecord.AppType.USER);
            }

            // Installed means the archive's package name is in the installed list; the latest
            // version code then comes from the installed package, and a lookup failure is printed
            // while the record stays installed.
            if (installedApk.contains(pkg.packageName)) {
                try {
                    apk.setLatestVerCode(String.valueOf(getActivity().getPackageManager()
                            .getPackageInfo(pkg.packageName, PackageManager.GET_SIGNATURES).versionCode));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                apk.setInstalled(true);
            } else {
                apk.setInstalled(false);
            }
            File file = new File(apkpath);

            // The backuped flag is true when the parent directory is on the default whitelist or
            // on the user whitelist, the latter also given isBackupPath.
            if (file.exists()) {
                String parentDir = file.getParentFile().getAbsolutePath();

                if (CacheCleanUtils.isDefaultWhilteListforApk(parentDir)) {
                    apk.setBackuped(true);
                } else if (CacheCleanUtils.isWhiteListforApk(getActivity().getApplicationContext(), parentDir, junkWhiteList, isBackupPath)) {
                    apk.setBackuped(true);
                }else {
                    apk.setBackuped(false);
                }
                // File size and modification time replace the package times, so sorting by date
                // uses the file's own timestamp.
                apk.setApkSize(file.length());
                apk.setLastUpdateTime(file.lastModified());
                return apk;
            } else {
                // A file that vanished during parsing yields null, and the caller then posts
                // nothing for it.
                return null;
            }
        } else {
            // Unparseable files keep only size, time, path and name, with no package name.
            File file = new File(apkpath);
            if (file.exists()) {
                apk.setApkSize(file.length());
                apk.setLastUpdateTime(file.lastModified());
                apk.setApkPath(file.getAbsolutePath());
                apk.setName(file.getName());
                return apk;
            } else {
                return null;
            }
        }
    }

    /**
     * Filled again on every scan: all matched paths, plus names without the suffix for files under
     * backup directories.
     */
    List<String> apkNames = new ArrayList<>();
    List<String> apkPaths = new ArrayList<>();

    private List<String> loadInstalledPackageNames() {
        List<String> pkgNames = new ArrayList<String>();
        // The keys are copied into a list; contains in getApkByPath is then a linear search per
        // file.
        Set<String> keySet = storageHelper.getAppMap().keySet();
        for (String pkgName : keySet) {
            pkgNames.add(pkgName);
        }
        return pkgNames;
    }

    /**
     * Runs three passes: observed file paths, rule directories under each storage root, and the
     * extra directories from the application. Each matching file is parsed and posted as a
     * ProcessMessageAlt, and the whole scan is serialised on this fragment. A file reached by more
     * than one pass is posted once per pass.
     */
    private void scanApkFiles(Set<String> apkObservers, boolean isback, Set<String> pathObserver, List<String> installedApk) {
        synchronized (this) {
            apkPaths.clear();
            apkNames.clear();
            for (String apkPath : apkObservers) {
                File apkFile = new File(apkPath);

                // endsWith is case-sensitive, so "game.APK" is skipped; the flag is checked only
                // for matching files, and returning here skips the remaining passes.
                if (apkFile.exists() && apkPath.endsWith(apkPath_evn) && apkFile.isFile() && !apkFile.isDirectory()) {
                    if (!scanning) return;
                    apkPaths.add(apkFile.getAbsolutePath());
                    if (apkFile.getAbsolutePath().contains(ApkPathConstants.backupDir)
                            || apkFile.getAbsolutePath().contains(ApkPathConstants.appBackupDir)
                            || apkFile.getAbsolutePath().contains(ApkPathConstants.apkBackupDir)) {
                        String temp=apkFile.getName();
                        // The suffix is cut by length, e.g. "app.apk" (7 chars) minus ".apk" (4)
                        // gives "app".
                        temp=temp.substring(0,temp.length()-apkPath_evn.length());
                        apkNames.add(temp);
                    }
                    AppRecord apk = getApkByPath(apkFile.getAbsolutePath(), installedApk, false);

                    if (apk != null) {

                        ProcessMessageAlt pma = new ProcessMessageAlt(apk);
                        EventBus.getDefault().post(pma);
                    }

                }
            }

            // The rule database lock is held for the whole second pass, including parsing every
            // file found.
            synchronized (CacheRuleManager.getInstance().getmDbLock()) {
                // Rule paths and whitelist directories are merged into one set, so a directory
                // listed in both is scanned once per storage root.
                Set<String> scanPaths = new HashSet<>(CacheRuleManager.getInstance().getApkScanPathConstantList());
                scanPaths.addAll(ApkWhiteListHolder.getWhiteListforApk());
                StorageHelper storage = new StorageHelper(getActivity().getApplicationContext());
                for (String storagePath : storage.getApkSearchPathList()) {
                    for (String relativePath : scanPaths) {
                        // The two parts are joined without a separator, so one of them must supply
                        // it, e.g. "/storage/emulated/0" + "/Download".
                        File directory = new File(storagePath + relativePath);
                        File[] files = null;
                        try {
                            // listFiles returns null for a missing path or a non-directory, and an
                            // OutOfMemoryError skips just that directory.
                            files = directory.listFiles();
                        } catch (OutOfMemoryError e) {

                            continue;
                        }
                        // Only direct children are checked; subdirectories are not searched.
                        if (files != null && files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                if (files[i].exists() && files[i].getAbsolutePath().endsWith(apkPath_evn) && files[i].isFile()
                                        && !files[i].isDirectory()) {
                                    if (!scanning) return;
                                    apkPaths.add(files[i].getAbsolutePath());
                                    // Besides the fixed backup directories, any directory whose
                                    // path contains "backup" in any case counts, e.g.
                                    // "/sdcard/MyBackup".
                                    if (directory.getAbsolutePath().contains(ApkPathConstants.backupDir)
                                            || directory.getAbsolutePath().contains(ApkPathConstants.appBackupDir)
                                            || directory.getAbsolutePath().contains(ApkPathConstants.apkBackupDir)
                                            || directory.getAbsolutePath().toLowerCase().contains("backup")) {

                                        String temp=files[i].getName();
                                        temp=temp.substring(0,temp.length()-apkPath_evn.length());
                                        apkNames.add(temp);
                                    }

                                    // Only this pass passes true as isBackupPath to the whitelist
                                    // check.
                                    AppRecord apk = getApkByPath(files[i].getAbsolutePath(), installedApk, true);
                                    if (apk != null) {
                                        ProcessMessageAlt pma = new ProcessMessageAlt(apk);
                                        EventBus.getDefault().post(pma);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The third pass lists the extra absolute directories the same way, one level deep,
            // and is skipped when the set is null or empty.
            if (pathObserver != null && pathObserver.size() > 0) {
                for (String riidPathString : pathObserver) {
                    File directory = new File(riidPathString);

                    File[] files = null;
                    try {
                        files = directory.listFiles();
                    } catch (OutOfMemoryError e) {

                        continue;
                    }

                    if (files != null && files.length > 0) {

                        for (int i = 0; i < files.length; i++) {

                            if (files[i].exists() && files[i].getAbsolutePath().endsWith(apkPath_evn) && files[i].isFile()
                                    && !files[i].isDirectory()) {
                                if (!scanning) return;
                                apkPaths.add(files[i].getAbsolutePath());
                                if (directory.getAbsolutePath().contains(ApkPathConstants.backupDir)
                                        || directory.getAbsolutePath().contains(ApkPathConstants.appBackupDir)
                                        || directory.getAbsolutePath().contains(ApkPathConstants.apkBackupDir)
                                        || directory.getAbsolutePath().toLowerCase().contains("backup")) {
                                    String temp=files[i].getName();
                                    temp=temp.substring(0,temp.length()-apkPath_evn.length());
                                    apkNames.add(temp);
                                }
                                AppRecord apk = getApkByPath(files[i].getAbsolutePath(), installedApk, false);
                                if (apk != null) {
                                    ProcessMessageAlt pma = new ProcessMessageAlt(apk);
                                    EventBus.getDefault().post(pma);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Used both for the suffix test and for the length cut when stripping names.
     */
    private static final String apkPath_evn=".apk";//apk文件后缀


    /**
     * Applies the stored mode after a scan; values other than 0, 1 and 2 leave the order
     * unchanged.
     */
    private void applySortMode(int sortMode) {
        switch (sortMode) {
            case 2:
                sortByName();
                break;
            case 0:
                sortBySize();
                break;
            case 1:
                sortByDate();
                break;
        }
    }

    /**
     * Each thread runs a single scan; terminate clears the shared flag, which stops whichever scan
     * is reading it, not only this thread.
     */
    class ScanThread extends Thread {
        public ScanThread() {

        }

        @Override
        public void run() {
            getInstalledApkThread(false);

        }

        public void terminate() {
            scanning = false;
        }
    }

}
