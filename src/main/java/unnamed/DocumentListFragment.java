/*
 * Shows one tab of document files as a pinned-header list grouped by age: today, yesterday, within
 * seven days, within thirty days, and older. newInstance stores the index, title and file list on
 * the fragment. onCreateView builds the sections from them, hands the sections to
 * DocumentListAdapter and wires three listeners. Index 0 takes files whose checked flag is false
 * and index 1 those whose flag is true, so two tabs built from one list split it between them.
 * Section taps expand or collapse a section, header check-box taps set the selected flag of every
 * file in it, and item taps open the file in another app by MIME type. Selection changes are
 * forwarded to the activity's listener.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.savespace.whatsapp.SpecialCleanSentActivity;
import com.fentedex.powerclean.view.PinnedHeaderListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DocumentListFragment extends BaseFragment {
    /**
     * Supplied by newInstance and iterated in initGroups. The reference is stored as given, so
     * flag changes on its items are seen by every other holder of the same list.
     */
    ArrayList<CategorizedFileItem> files = null;
    /**
     * One section per age bracket; initGroups adds only the sections that receive at least one
     * file to sections.
     */
    FileSection todayGroup = null;
    FileSection yesterdayGroup = null;
    FileSection weekGroup = null;
    FileSection weekAgoGroup = null;
    FileSection monthAgoGroup = null;
    private boolean selectionEnabled = true;
    private PinnedHeaderListView listView;
    private DocumentListAdapter adapter;
    private ArrayList<FileSection> sections;
    private View emptyView;
    private ApplicationEx app;
    private String title = "";
    /**
     * Decides which files initGroups takes: 0 means unchecked and 1 means checked. Any other value
     * leaves every section empty, so the empty view is shown.
     */
    protected int index = -1;
    /**
     * Optional activity callback; it may stay null, and every call site checks it first.
     */
    private SpecialCleanSentActivity.CheckChangedListener checkChangedListener = null;

    /**
     * Only index goes into the argument Bundle. title and files are plain fields set here, so they
     * exist only on this instance.
     */
    public static DocumentListFragment newInstance(int index, String title, ArrayList<CategorizedFileItem> files) {
        DocumentListFragment fragment = new DocumentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        fragment.title = title;
        fragment.index = index;
        fragment.files = files;
        return fragment;
    }

    @Override
    public void addTouchViews() {

    }

    @Override
    public void removeTouchViews() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_manager, container, false);
        emptyView = view.findViewById(R.id.empty_view);
        app = (ApplicationEx) getActivity().getApplication();
        // initGroups must run before the adapter is built, because the adapter receives the
        // sections list that it fills.
        initGroups();
        adapter = new DocumentListAdapter(getActivity(), sections);
        adapter.setListener(adapterListener);
        adapter.setOnSubViewClickListener(subViewClickListener);
        listView = (PinnedHeaderListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(sectionClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        adapter.setListView(listView);
        // Called only after the adapter and list view exist, so refreshView can choose between the
        // list and the empty view.
        refreshView();
        return view;
    }

    /**
     * Builds five fresh sections, each headed by a CacheItem whose count is 0 to 4 in bracket
     * order and whose size starts at 0, then sorts the files into them.
     */
    private void initGroups() {
        sections = new ArrayList<FileSection>();
        todayGroup = new FileSection();
        // checkState and the header's type both start at 0, which the header check-box handler
        // draws as unchecked.
        todayGroup.checkState = 0;
        todayGroup.expanded = true;
        CacheItem item0 = new CacheItem();
        item0.checked = true;
        item0.type = 0;
        item0.name = getString(R.string.today);
        item0.count = 0;
        item0.size = 0;
        todayGroup.setContent(item0);

        yesterdayGroup = new FileSection();
        yesterdayGroup.checkState = 0;
        yesterdayGroup.expanded = true;
        CacheItem item1 = new CacheItem();
        item1.checked = true;
        item1.type = 0;
        item1.name = getString(R.string.yesterday);
        item1.count = 1;
        item1.size = 0;
        yesterdayGroup.setContent(item1);

        weekGroup = new FileSection();
        weekGroup.checkState = 0;
        weekGroup.expanded = true;
        CacheItem item2 = new CacheItem();
        item2.checked = true;
        item2.type = 0;
        item2.name = getString(R.string.within_week);
        item2.count = 2;
        item2.size = 0;
        weekGroup.setContent(item2);

        weekAgoGroup = new FileSection();
        weekAgoGroup.checkState = 0;
        weekAgoGroup.expanded = true;
        CacheItem item23 = new CacheItem();
        item23.checked = true;
        item23.type = 0;
        item23.name = getString(R.string.week_ago);
        item23.count = 3;
        item23.size = 0;
        weekAgoGroup.setContent(item23);

        monthAgoGroup = new FileSection();
        monthAgoGroup.checkState = 0;
        monthAgoGroup.expanded = true;
        CacheItem item3 = new CacheItem();
        item3.checked = true;
        item3.type = 0;
        item3.name = getString(R.string.month_ago);
        item3.count = 4;
        item3.size = 0;
        monthAgoGroup.setContent(item3);

        switch (getIndex()) {
            case 0:
                // Only files whose checked flag is false go into this tab. Each is wrapped in a
                // ContentItem, and its size is added to its section header's size.
                for (CategorizedFileItem f : files) {
                    ContentItem<CategorizedFileItem> file = new ContentItem<CategorizedFileItem>();
                    file.setContent(f);
                    if (!f.checked) {
                        // Brackets are tried in order, so a file from today lands only in today
                        // even though it also passes the seven-day test.
                        if (DateTimeUtils.isToday(f.date)) {
                            todayGroup.add(file);
                            todayGroup.getContent().size += f.size;
                        } else if (DateTimeUtils.isYesterday(f.date)) {
                            yesterdayGroup.add(file);
                            yesterdayGroup.getContent().size += f.size;
                        } else if (System.currentTimeMillis() - f.date < 7 * 24 * 60 * 60 * 1000l) {
                            weekGroup.add(file);
                            weekGroup.getContent().size += f.size;
                        } else if (System.currentTimeMillis() - f.date < 30 * 24 * 60 * 60 * 1000l) {
                            weekAgoGroup.add(file);
                            weekAgoGroup.getContent().size += f.size;
                        } else {
                            monthAgoGroup.add(file);
                            monthAgoGroup.getContent().size += f.size;
                        }
                    }
                }
                break;
            // Same bracketing as case 0, but only for files whose checked flag is true.
            case 1:
                for (CategorizedFileItem f : files) {
                    ContentItem<CategorizedFileItem> file = new ContentItem<CategorizedFileItem>();
                    file.setContent(f);
                    if (f.checked) {
                        if (DateTimeUtils.isToday(f.date)) {
                            todayGroup.add(file);
                            todayGroup.getContent().size += f.size;
                        } else if (DateTimeUtils.isYesterday(f.date)) {
                            yesterdayGroup.add(file);
                            yesterdayGroup.getContent().size += f.size;
                        } else if (System.currentTimeMillis() - f.date < 7 * 24 * 60 * 60 * 1000l) {
                            weekGroup.add(file);
                            weekGroup.getContent().size += f.size;
                        } else if (System.currentTimeMillis() - f.date < 30 * 24 * 60 * 60 * 1000l) {
                            weekAgoGroup.add(file);
                            weekAgoGroup.getContent().size += f.size;
                        } else {
                            monthAgoGroup.add(file);
                            monthAgoGroup.getContent().size += f.size;
                        }
                    }
                }
                break;
        }

        // Each non-empty section is inserted at position 0, so the final order is reversed:
        // month-ago first, then week-ago, within-week and yesterday, with today last.
        if (todayGroup.children.size() > 0) {
            sections.add(0, todayGroup);
        }
        if (yesterdayGroup.children.size() > 0) {
            sections.add(0, yesterdayGroup);
        }
        if (weekGroup.children.size() > 0) {
            sections.add(0, weekGroup);
        }
        if (weekAgoGroup.children.size() > 0) {
            sections.add(0, weekAgoGroup);
        }
        if (monthAgoGroup.children.size() > 0) {
            sections.add(0, monthAgoGroup);
        }
    }

    public int getIndex() {
        return index;
    }

    public DocumentListAdapter getAdapter() {
        return adapter;
    }

    public String getName() {
        return title;
    }

    /**
     * Shows the empty view with the not-found text when the adapter is missing or reports isNull,
     * and shows the list otherwise. Each view is null-checked because this can run before
     * onCreateView has set them. Any exception is caught and ignored, which leaves the views as
     * they were.
     */
    public void refreshView() {
        try {
            if (adapter != null) {
                // The adapter is notified before isNull is checked, so the empty test sees the
                // current data.
                adapter.notifyDataSetChanged();
                if (adapter.isNull()) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.documents_message_not_found));
                    }
                    if (listView != null) {
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    ((TextView) emptyView.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.documents_message_not_found));
                }
                if (listView != null) {
                    listView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    public void setActivityCheckChangedLister(SpecialCleanSentActivity.CheckChangedListener checkChangedListener) {
        this.checkChangedListener = checkChangedListener;
    }

    ApkDownloadDialog.ApkInstallListener installListener = new ApkDownloadDialog.ApkInstallListener() {

        @Override
        public void installApk(String path) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    };

    /**
     * Relays adapter check changes to the activity listener when one is set.
     */
    DocumentListAdapter.CheckChangedListener adapterListener = new DocumentListAdapter.CheckChangedListener() {

        @Override
        public void checkChanged() {
            if (checkChangedListener != null) checkChangedListener.checkChanged();
        }
    };

    PinnedHeaderListView.OnItemClickListener sectionClickListener = new PinnedHeaderListView.OnItemClickListener() {

        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int position, long id) {
            // A child index of -1 makes the adapter return the section header itself rather than a
            // row.
            FileSection section = (FileSection) adapter.getItem(position, -1);
            // The header's checked flag and expanded are flipped together; open or close then
            // updates the section before the adapter redraws.
            section.getContent().checked = !section.getContent().checked;
            section.expanded = !section.expanded;
            if (section.expanded) {
                section.open();
            } else {
                section.close();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int positon, int position, long id) {
            // positon is the section index and position is the row within it; the row's file is
            // opened with ACTION_VIEW in a new task.
            ContentItem<CategorizedFileItem> content = (ContentItem<CategorizedFileItem>) adapter.getItem(positon, position);
            CategorizedFileItem fh = content.getContent();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(new File(fh.path));
            // The MIME type comes from the lower-cased extension, and the first match wins. For
            // example, REPORT.PDF is tested as report.pdf and gets application/pdf. Any unmatched
            // name, including one with no extension, falls back to text/plain.
            if (fh.path.toLowerCase().endsWith(".doc")) {
                intent.setDataAndType(uri, "application/msword");
            } else if (fh.path.toLowerCase().endsWith(".docx")) {
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            } else if (fh.path.toLowerCase().endsWith(".xls")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (fh.path.toLowerCase().endsWith(".xlsx")) {
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            } else if (fh.path.toLowerCase().endsWith(".ppt")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (fh.path.toLowerCase().endsWith(".chm")) {
                intent.setDataAndType(uri, "application/x-chm");
            } else if (fh.path.toLowerCase().endsWith(".pdf")) {
                intent.setDataAndType(uri, "application/pdf");
            } else if (fh.path.toLowerCase().endsWith(".rtf")) {
                intent.setDataAndType(uri, "application/rtf");
            } else if (fh.path.toLowerCase().endsWith(".pptx")) {
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
            } else if (fh.path.toLowerCase().endsWith(".epub")) {
                intent.setDataAndType(uri, "application/epub+zip");
            } else if (fh.path.toLowerCase().endsWith(".csv")) {
                intent.setDataAndType(uri, "text/csv");
            } else {
                intent.setDataAndType(uri, "text/plain");
            }

            // Any failure to start the activity, such as no app handling the type, shows the
            // no-app toast instead of propagating.
            try {
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.no_app_to_open));
            }

        }
    };

    PinnedHeaderListView.OnSubViewClickListener subViewClickListener = new PinnedHeaderListView.OnSubViewClickListener() {

        @Override
        public void onSubViewClicked(View view, PinnedHeaderListView.SubViewHolder holder, int position) {
            // As in section clicks, -1 fetches the section header for this position.
            final FileSection section = (FileSection) adapter.getItem(position, -1);
            CacheItem content = section.getContent();
            View checkView = view.findViewById(R.id.check);
            // Toggles the header type between 0 and 2; any value other than 2 becomes 2. The
            // result is mirrored into checkState.
            if (content.type != 2) {
                content.type = 2;
            } else {
                content.type = 0;
            }
            section.checkState = content.type;
            if (content.type == 0) {
                // Drawable choice: 0 is drawn unchecked, 2 checked, and any other value uses the
                // partial other_check image.
                checkView.setBackgroundResource(R.drawable.unchecked);
            } else if (content.type == 2) {
                checkView.setBackgroundResource(R.drawable.checked);
            } else {
                checkView.setBackgroundResource(R.drawable.other_check);
            }
            // Sets every file's selected flag in the section to match: all true for 2, all false
            // for 0. These are the same objects held in files, so other holders of that list see
            // the change.
            if (content.type == 2) {
                Iterator<ContentItem<CategorizedFileItem>> iterator = section.children.iterator();
                while (iterator.hasNext()) {
                    ContentItem<CategorizedFileItem> next = iterator.next();
                    next.getContent().selected = true;
                }
            } else if (content.type == 0) {
                Iterator<ContentItem<CategorizedFileItem>> iterator = section.children.iterator();
                while (iterator.hasNext()) {
                    ContentItem<CategorizedFileItem> next = iterator.next();
                    next.getContent().selected = false;
                }
            }
            adapter.notifyDataSetChanged();
            // The activity is told after the adapter redraws, once every child flag is updated.
            if (checkChangedListener != null) checkChangedListener.checkChanged();
        }
    };
}
