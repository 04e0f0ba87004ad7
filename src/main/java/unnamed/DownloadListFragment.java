/*
 * Shows a list of downloaded files grouped by age (today, yesterday, under a week, under a month,
 * older), with each tab either showing every file or only one category. newInstance puts the tab
 * index, name and file list on the instance, and onCreateView turns them into header groups
 * through initGroups. It then wires a DownloadListAdapter to a PinnedHeaderListView and lets
 * refreshView choose between the list and the empty view. Tapping a header expands or collapses
 * it, and its checkbox selects or clears all its files. Tapping a file opens it by type. Selection
 * changes go to the activity's listener, and checkChanged recomputes each header's tri-state type:
 * 0 none, 1 some, 2 all.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.DownloadManagerActivity;
import com.fentedex.powerclean.view.PinnedHeaderListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadListFragment extends BaseFragment {
    /**
     * Full download list given by newInstance. initGroups iterates it without a null check, so it
     * must be set before onCreateView runs.
     */
    List<ContentItem<AppItem>> files = null;
    /**
     * Five fixed buckets built by initGroups. Each header CacheItem carries the bucket's name, its
     * position 0 to 4 in count, and the summed size of its files.
     */
    ExpandableGroup todayGroup = null;
    ExpandableGroup yesterdayGroup = null;
    ExpandableGroup weekGroup = null;
    ExpandableGroup weekAgoGroup = null;
    ExpandableGroup monthGroup = null;
    private PinnedHeaderListView listView;
    private View emptyView;
    private ApplicationEx app;
    private boolean enabled = true;
    /**
     * Only the non-empty buckets, in fixed order from today to older. removeItem and checkChanged
     * edit this list and its groups in place and then call refreshView.
     */
    private List<ExpandableGroup> groups;
    private DownloadListAdapter adapter;
    private String tabName = "";
    /**
     * Chooses the filter in initGroups: 0 shows all files, and 1 to 4 keep AppItem.category 0 to
     * 3. Any other value, including the default -1, matches no case, so no files are added and the
     * list stays empty.
     */
    protected int index = -1;
    /**
     * Activity callback told whenever a selection changes, either through the adapter's check
     * listener or the header checkbox. It may be null, so every call is guarded.
     */
    private DownloadManagerActivity.OnCheckChangedListener activityListener = null;
    /**
     * Given to ApkDownloadDialog, which calls back with a file path to install through ApkUtils.
     */
    ApkDownloadDialog.ApkInstallListener installListener = new ApkDownloadDialog.ApkInstallListener() {
        @Override
        public void installApk(final String path) {
            ApkUtils.installAPK(getContext(), new File(path));
        }
    };
    /**
     * Relays the adapter's per-item check changes to the activity listener, if one is set.
     */
    DownloadListAdapter.OnCheckChangedListener checkListener = new DownloadListAdapter.OnCheckChangedListener() {

        @Override
        public void checkChanged() {
            if (activityListener != null) {
                activityListener.checkChanged();
            }
        }

    };
    /**
     * Handles taps on section headers and on file rows of the pinned-header list.
     */
    PinnedHeaderListView.OnItemClickListener itemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            // Passing -1 as the child position fetches the section itself, which is cast to its
            // ExpandableGroup.
            ExpandableGroup group = (ExpandableGroup) adapter.getItem(position,
                    -1);
            // The header's checked flag is flipped together with expanded, so each tap toggles
            // both.
            group.getContent().checked = !group
                    .getContent().checked;
            group.expanded = !group.expanded;

            // The group's children are opened or closed to match the new expanded state. The
            // adapter is then notified so the row count redraws.
            if (group.expanded) {
                group.open();
            } else {
                group.close();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int group,
                                int position, long id) {
            // The adapter returns Object, so this cast to ContentItem<AppItem> is unchecked.
            final ContentItem<AppItem> item = (ContentItem<AppItem>) adapter
                    .getItem(group, position);
            final AppItem cache = item.getContent();
            // count (the file type) selects the action. 1 opens the install dialog, 3 is audio, 4 is video, 0
            // is image and 2 is a document typed by extension. Any other value only shows the
            // no-app toast.
            if (cache.count == 1) {
                // The dialog gets the group index and the item, and calls installListener when the
                // user chooses to install.
                ApkDownloadDialog downloadDialog = new ApkDownloadDialog(
                        getActivity(), group, item);
                downloadDialog.setListener(installListener);
                // The dialog is not shown while the activity is finishing, so it is never attached
                // to a window that is going away.
                if (!getActivity().isFinishing())
                    downloadDialog.show();
            } else if (cache.count == 3) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri u;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProvider.getUriForFile(getContext(), "com.fentedex.powerclean.fileprovider", new File(cache.path));
                } else {
                    u = Uri.fromFile(new File(cache.path));
                }
                intent.setDataAndType(u, "audio/*");
                // The receiving app can read the content URI only with this grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // startActivity throws ActivityNotFoundException when no app handles the type. Any
                // exception is caught here and turned into a toast.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(
                            getActivity(),
                            getResources().getString(
                                    R.string.no_app_to_open));
                }

            } else if (cache.count == 4) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri u;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProvider.getUriForFile(getContext(), "com.fentedex.powerclean.fileprovider", new File(cache.path));
                } else {
                    u = Uri.fromFile(new File(cache.path));
                }
                intent.setDataAndType(u, "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(
                            getActivity(),
                            getResources().getString(
                                    R.string.no_app_to_open));
                }

            } else if (cache.count == 0) {
                // Unlike the other branches, the image intent adds neither CATEGORY_DEFAULT nor
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri u;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProvider.getUriForFile(getContext(), "com.fentedex.powerclean.fileprovider", new File(cache.path));
                } else {
                    u = Uri.fromFile(new File(cache.path));
                }
                intent.setDataAndType(u, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(
                            getActivity(),
                            getResources().getString(
                                    R.string.no_app_to_open));
                }
            } else if (cache.count == 2) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri u;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProvider.getUriForFile(getContext(), "com.fentedex.powerclean.fileprovider", new File(cache.path));
                } else {
                    u = Uri.fromFile(new File(cache.path));
                }
                // Each test runs on the lowercased path, so "Report.PDF" matches ".pdf" and gets
                // application/pdf. ".doc" and ".ppt" do not match ".docx" or ".pptx", so the order
                // is harmless. Any other extension, such as ".txt" or ".zip", falls back to
                // text/plain.
                if (cache.path.toLowerCase().endsWith(".doc")) {
                    intent.setDataAndType(u, "application/msword");
                } else if (cache.path.toLowerCase().endsWith(".docx")) {
                    intent.setDataAndType(
                            u,
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                } else if (cache.path.toLowerCase().endsWith(".xls")) {
                    intent.setDataAndType(u, "application/vnd.ms-excel");
                } else if (cache.path.toLowerCase().endsWith(".xlsx")) {
                    intent.setDataAndType(
                            u,
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                } else if (cache.path.toLowerCase().endsWith(".ppt")) {
                    intent.setDataAndType(u, "application/vnd.ms-powerpoint");
                } else if (cache.path.toLowerCase().endsWith(".chm")) {
                    intent.setDataAndType(u, "application/x-chm");
                } else if (cache.path.toLowerCase().endsWith(".pdf")) {
                    intent.setDataAndType(u, "application/pdf");
                } else if (cache.path.toLowerCase().endsWith(".rtf")) {
                    intent.setDataAndType(u, "application/rtf");
                } else if (cache.path.toLowerCase().endsWith(".pptx")) {
                    intent.setDataAndType(
                            u,
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                } else if (cache.path.toLowerCase().endsWith(".epub")) {
                    intent.setDataAndType(u, "application/epub+zip");
                } else {
                    intent.setDataAndType(u, "text/plain");
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(
                            getActivity(),
                            getResources().getString(
                                    R.string.no_app_to_open));
                }
            } else {
                // Reached for any file-type value outside 0 to 4, without trying to start an
                // activity.
                ToastUtils.showToast(
                        getActivity(),
                        getResources()
                                .getString(R.string.no_app_to_open));
            }

        }

    };
    /**
     * Handles a tap on a section header's checkbox: it selects or clears every file in that group.
     */
    PinnedHeaderListView.OnSubViewClickListener subViewClickListener
            = new PinnedHeaderListView.OnSubViewClickListener() {

        @Override
        public void onSubViewClicked(View view,
                                     PinnedHeaderListView.SubViewHolder holder, int pos) {
            {

                // pos is the section index, and -1 again asks the adapter for the group itself.
                ExpandableGroup group = (ExpandableGroup) adapter.getItem(pos,
                        -1);
                CacheItem item = group.getContent();

                View check = view
                        .findViewById(R.id.check);
                // Any state other than 2 goes to 2, and 2 goes to 0. A partly selected group (type
                // 1) therefore becomes fully selected on one tap.
                if (item.type != 2) {
                    item.type = 2;
                } else {
                    item.type = 0;
                }
                // The group's checkState is kept equal to the header item's type.
                group.checkState = item.type;
                if (item.type == 0) {
                    check.setBackgroundResource(R.drawable.unchecked);
                } else if (item.type == 2) {
                    check.setBackgroundResource(R.drawable.checked);
                } else {
                    check.setBackgroundResource(R.drawable.other_check);
                }
                // After the toggle, type is only 0 or 2, and every child's selected flag is set to
                // match.
                if (item.type == 2) {
                    Iterator<ContentItem<AppItem>> it = group.children.iterator();
                    while (it.hasNext()) {
                        it.next().getContent().selected = true;
                    }
                } else if (item.type == 0) {
                    Iterator<ContentItem<AppItem>> it = group.children.iterator();
                    while (it.hasNext()) {
                        it.next().getContent().selected = false;
                    }
                }
                // The list is redrawn before the activity hears of the change, so the listener
                // sees the updated selection.
                adapter.notifyDataSetChanged();
                if (activityListener != null)
                    activityListener.checkChanged();
            }
        }

    };

    /**
     * Creates a tab fragment. Only index is stored in the argument Bundle. tabName and files live
     * only on the instance fields.
     */
    public static DownloadListFragment newInstance(int index,
                                                   String tabName, List<ContentItem<AppItem>> files) {
        DownloadListFragment f = new DownloadListFragment();

        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        f.tabName = tabName;
        f.index = index;
        f.files = files;
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Order matters here. initGroups must fill groups before the adapter is built from them.
     * refreshView runs last, once the adapter, list and empty view all exist.
     */
    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = mInflater.inflate(
                R.layout.fragment_download_manager, container, false);
        emptyView = view.findViewById(R.id.empty_view);
        app = (ApplicationEx) getActivity().getApplication();

        // Needs files and index already set by newInstance.
        initGroups();

        adapter = new DownloadListAdapter(getActivity(), groups);
        adapter.setListener(checkListener);
        adapter.setOnSubViewClickListener(subViewClickListener);
        listView = (PinnedHeaderListView) view
                .findViewById(R.id.list);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Gives the adapter a reference to the list view it feeds.
        adapter.setListView(listView);

        refreshView();

        return view;
    }

    /**
     * Rebuilds groups from scratch. Each header starts with type 0 and checkState 0, checked true,
     * count set to its position 0 to 4 and size 0. Files are then bucketed by age under the tab's
     * filter.
     */
    private void initGroups() {
        groups = new ArrayList<ExpandableGroup>();
        todayGroup = new ExpandableGroup();
        todayGroup.checkState = 0;
        CacheItem item = new CacheItem();
        item.checked = true;
        item.type = 0;
        item.name = getString(R.string.today);
        // On these headers count is the bucket position, not the file-type code that item clicks
        // read from AppItem.count.
        item.count = 0;
        item.size = 0;
        todayGroup.setContent(item);

        yesterdayGroup = new ExpandableGroup();
        yesterdayGroup.checkState = 0;
        item = new CacheItem();
        item.checked = true;
        item.type = 0;
        item.name = getString(R.string.yesterday);
        item.count = 1;
        item.size = 0;
        yesterdayGroup.setContent(item);

        weekGroup = new ExpandableGroup();
        weekGroup.checkState = 0;
        item = new CacheItem();
        item.checked = true;
        item.type = 0;
        item.name = getString(R.string.within_week);
        item.count = 2;
        item.size = 0;
        weekGroup.setContent(item);

        weekAgoGroup = new ExpandableGroup();
        weekAgoGroup.checkState = 0;
        item = new CacheItem();
        item.checked = true;
        item.type = 0;
        item.name = getString(R.string.week_ago);
        item.count = 3;
        item.size = 0;
        weekAgoGroup.setContent(item);

        monthGroup = new ExpandableGroup();
        monthGroup.checkState = 0;
        item = new CacheItem();
        item.checked = true;
        item.type = 0;
        item.name = getString(R.string.month_ago);
        item.count = 4;
        item.size = 0;
        monthGroup.setContent(item);

        // Case 0 takes every file, and cases 1 to 4 keep only one category. All cases share the
        // same age buckets and add each file's size to its header.
        switch (getIndex()) {
            case 0:
                for (ContentItem<AppItem> file : files) {
                    AppItem data = file.getContent();
                    // The checks run in order, so each file lands in exactly one bucket: today,
                    // yesterday, under 7 days, under 30 days, else older. A time that DateTimeUtils
                    // does not place in today or yesterday, but that lies after now, gives a
                    // negative difference and falls into the week group.
                    if (DateTimeUtils.isToday(data.time)) {
                        todayGroup.add(file);
                        todayGroup.getContent().size += data.size;
                    } else if (DateTimeUtils.isYesterday(data.time)) {
                        yesterdayGroup.add(file);
                        yesterdayGroup.getContent().size += data.size;
                    } else if (System.currentTimeMillis() - data.time < 7 * 24 * 60 * 60 * 1000L) {
                        weekGroup.add(file);
                        weekGroup.getContent().size += data.size;
                    } else if (System.currentTimeMillis() - data.time < 30 * 24 * 60 * 60 * 1000L) {
                        weekAgoGroup.add(file);
                        weekAgoGroup.getContent().size += data.size;
                    } else {
                        monthGroup.add(file);
                        monthGroup.getContent().size += data.size;
                    }
                }
                break;
            case 1:
                for (ContentItem<AppItem> file : files) {
                    AppItem data = file.getContent();
                    // This tab keeps category 0 only. Files of other categories are skipped
                    // without being counted anywhere.
                    if (data.category == 0) {
                        if (DateTimeUtils.isToday(data.time)) {
                            todayGroup.add(file);
                            todayGroup.getContent().size += data.size;
                        } else if (DateTimeUtils.isYesterday(data.time)) {
                            yesterdayGroup.add(file);
                            yesterdayGroup.getContent().size += data.size;
                        } else if (System.currentTimeMillis() - data.time < 7 * 24 * 60 * 60 * 1000L) {
                            weekGroup.add(file);
                            weekGroup.getContent().size += data.size;
                        } else if (System.currentTimeMillis() - data.time < 30 * 24 * 60 * 60 * 1000L) {
                            weekAgoGroup.add(file);
                            weekAgoGroup.getContent().size += data.size;
                        } else {
                            monthGroup.add(file);
                            monthGroup.getContent().size += data.size;
                        }
                    }
                }
                break;
            case 2:
                for (ContentItem<AppItem> file : files) {
                    AppItem data = file.getContent();
                    // This tab keeps category 1 only.
                    if (data.category == 1) {
                        if (DateTimeUtils.isToday(data.time)) {
                            todayGroup.add(file);
                            todayGroup.getContent().size += data.size;
                        } else if (DateTimeUtils.isYesterday(data.time)) {
                            yesterdayGroup.add(file);
                            yesterdayGroup.getContent().size += data.size;
                        } else if (System.currentTimeMillis() - data.time < 7 * 24 * 60 * 60 * 1000L) {
                            weekGroup.add(file);
                            weekGroup.getContent().size += data.size;
                        } else if (System.currentTimeMillis() - data.time < 30 * 24 * 60 * 60 * 1000L) {
                            weekAgoGroup.add(file);
                            weekAgoGroup.getContent().size += data.size;
                        } else {
                            monthGroup.add(file);
                            monthGroup.getContent().size += data.size;
                        }
                    }
                }
                break;
            case 3:
                for (ContentItem<AppItem> file : files) {
                    AppItem data = file.getContent();
                    // This tab keeps category 2 only.
                    if (data.category == 2) {
                        if (DateTimeUtils.isToday(data.time)) {
                            todayGroup.add(file);
                            todayGroup.getContent().size += data.size;
                        } else if (DateTimeUtils.isYesterday(data.time)) {
                            yesterdayGroup.add(file);
                            yesterdayGroup.getContent().size += data.size;
                        } else if (System.currentTimeMillis() - data.time < 7 * 24 * 60 * 60 * 1000L) {
                            weekGroup.add(file);
                            weekGroup.getContent().size += data.size;
                        } else if (System.currentTimeMillis() - data.time < 30 * 24 * 60 * 60 * 1000L) {
                            weekAgoGroup.add(file);
                            weekAgoGroup.getContent().size += data.size;
                        } else {
                            monthGroup.add(file);
                            monthGroup.getContent().size += data.size;
                        }
                    }
                }
                break;
            case 4:
                for (ContentItem<AppItem> file : files) {
                    AppItem data = file.getContent();
                    // This tab keeps category 3 only.
                    if (data.category == 3) {
                        if (DateTimeUtils.isToday(data.time)) {
                            todayGroup.add(file);
                            todayGroup.getContent().size += data.size;
                        } else if (DateTimeUtils.isYesterday(data.time)) {
                            yesterdayGroup.add(file);
                            yesterdayGroup.getContent().size += data.size;
                        } else if (System.currentTimeMillis() - data.time < 7 * 24 * 60 * 60 * 1000L) {
                            weekGroup.add(file);
                            weekGroup.getContent().size += data.size;
                        } else if (System.currentTimeMillis() - data.time < 30 * 24 * 60 * 60 * 1000L) {
                            weekAgoGroup.add(file);
                            weekAgoGroup.getContent().size += data.size;
                        } else {
                            monthGroup.add(file);
                            monthGroup.getContent().size += data.size;
                        }
                    }
                }
                break;
        }
        // Empty buckets are left out, so group positions in the adapter depend on which buckets
        // have files.
        if (todayGroup.children.size() > 0)
            groups.add(todayGroup);
        if (yesterdayGroup.children.size() > 0)
            groups.add(yesterdayGroup);
        if (weekGroup.children.size() > 0)
            groups.add(weekGroup);
        if (weekAgoGroup.children.size() > 0)
            groups.add(weekAgoGroup);
        if (monthGroup.children.size() > 0)
            groups.add(monthGroup);
    }

    /**
     * Read by initGroups to pick the tab's filter.
     */
    public int getIndex() {
        return index;
    }

    public DownloadListAdapter getAdapter() {
        return adapter;
    }

    public String getName() {
        return tabName;
    }

    /**
     * The empty view with the downloads_not_found text is shown and the list hidden in two cases:
     * when the adapter reports isNull, or when no adapter exists yet. Every view is null-checked,
     * so this can run before onCreateView or after views are gone.
     */
    public void refreshView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.isNull()) {
                if (emptyView != null) {

                    emptyView.setVisibility(View.VISIBLE);
                    ((TextView) emptyView.findViewById(R.id.empty_text))
                            .setText(getResources().getString(
                                    R.string.downloads_not_found));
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
            if (emptyView != null) {

                emptyView.setVisibility(View.VISIBLE);
                ((TextView) emptyView.findViewById(R.id.empty_text))
                        .setText(getResources().getString(
                                R.string.downloads_not_found));
            }
            if (listView != null)
                listView.setVisibility(View.GONE);
        }

    }

    /**
     * Finds the first group whose remove succeeds, subtracts the file's size from that header, and
     * drops the group if it is now empty.
     */
    public void removeItem(ContentItem<AppItem> cacheItem) {
        for (ExpandableGroup group : groups) {
            if (group.remove(cacheItem)) {
                group.getContent().size -= cacheItem
                        .getContent().size;
                if (group.children.size() == 0) {
                    // Removing from groups inside the for-each loop is followed at once by break.
                    // The iterator never advances again, so no ConcurrentModificationException is
                    // raised.
                    groups.remove(group);
                }
                // Refreshes once per removal, which also switches to the empty view when the last
                // group goes.
                refreshView();
                break;
            }
        }
    }

    /**
     * No touch views to manage here, so both BaseFragment hooks are left empty.
     */
    @Override
    public void addTouchViews() {

    }

    @Override
    public void removeTouchViews() {

    }


    /**
     * Sets the activity callback used by checkListener and subViewClickListener.
     */
    public void setActivityCheckChangedLister(
            DownloadManagerActivity.OnCheckChangedListener lister) {
        activityListener = lister;
    }

    /**
     * Recomputes each header's type from its children: 2 if all are selected, 0 if none, 1 if
     * mixed. Example: for [true, false], the second child clears isAllChecked while
     * isAllNotChecked is already false, so the loop breaks and the type is 1.
     */
    public void checkChanged() {
        if (groups != null) {
            for (ExpandableGroup group : groups) {
                if (group.children != null) {
                    // With no children, both flags stay true and the all-checked test wins, so an
                    // empty group gets type 2.
                    boolean isAllChecked = true;
                    boolean isAllNotChecked = true;
                    for (ContentItem<AppItem> item : group.children) {
                        if (item.getContent().selected) {
                            isAllNotChecked = false;
                        } else {
                            isAllChecked = false;
                        }
                        if (!isAllChecked && !isAllNotChecked) {
                            break;
                        }
                    }

                    if (isAllChecked) {
                        group.getContent().type = 2;
                    } else if (isAllNotChecked) {
                        group.getContent().type = 0;
                    } else {
                        group.getContent().type = 1;
                    }
                }
            }
            // Runs only when groups exist, so the adapter redraws the new header states.
            refreshView();
        }
    }



}
