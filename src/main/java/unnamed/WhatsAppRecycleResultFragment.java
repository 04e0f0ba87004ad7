/*
 * Shows scanned file groups in a pinned-header list, lets the user check whole groups or single
 * files, and drops the checked files when refreshData is called with type 0. onActivityCreated
 * must run first, because it builds the empty dataList and the FileListAdapter that shares it.
 * scanFinish later appends the groups and attaches the header, check-change and section-click
 * listeners. Each group's checked value is 0 (none), 1 (some) or 2 (all); a header tap sets it
 * directly, and updateCheckState recomputes it from the files. A group's list holds its files,
 * fileContent holds the entries it shows while open, and check states pass between the two by
 * index.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WhatsAppRecycleResultFragment extends RefreshableFragment {

    /**
     * Shared by reference with the adapter, so changes made here appear after
     * notifyDataSetChanged; it is null until onActivityCreated runs.
     */
    private List<FileGroup> dataList;
    private PinnedHeaderListView listView;
    private FileListAdapter adapter;
    private View rootView;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_whatsapp_recycle, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (PinnedHeaderListView) rootView.findViewById(R.id.file_list_pinned);
        emptyView = rootView.findViewById(R.id.empty_view);
        // Stays hidden until a scan or a refresh leaves no groups at all.
        emptyView.setVisibility(View.GONE);
        dataList = new ArrayList<>();
        adapter = new FileListAdapter(dataList, getActivity(), listView);
        listView.setAdapter(adapter);

    }

    /**
     * Header check box handler: a group at 2 becomes 0, and any other value becomes 2, so a partly
     * checked group (1) turns fully checked on the first tap.
     */
    PinnedHeaderListView.OnSubViewClickListener subViewClickListener = new PinnedHeaderListView.OnSubViewClickListener() {
        @Override
        public void onSubViewClicked(View parentView, PinnedHeaderListView.SubViewHolder subHolder, int position) {
            FileGroup fileGroup = (FileGroup) adapter.getItem(position, -1);
            List<FileItem> list = fileGroup.getList();
            List<FileItem> fileContent = fileGroup.getFileContent();
            View check = parentView.findViewById(R.id.check_all);
            if (fileGroup.getChecked() != 2) {
                fileGroup.setChecked(2);
            } else {
                fileGroup.setChecked(0);
            }
            boolean ischecked = false;
            if (fileGroup.getChecked() == 2) {
                check.setBackgroundResource(R.drawable.checked);
                ischecked = true;
            } else if (fileGroup.getChecked() == 0) {
                check.setBackgroundResource(R.drawable.unchecked);
                ischecked = false;
            }
            // When fileContent matches list one for one, both copies get the new state so the
            // shown rows and the stored files agree; otherwise only list is changed.
            if (fileContent.size() > 0 && fileContent.size() == list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(ischecked);
                    fileContent.get(i).setChecked(ischecked);
                }
            } else {
                for (FileItem item : list) {
                    item.setChecked(ischecked);
                }
            }
            // The redraw lets the adapter show the new file states under the header.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Acts only for type 0: each checked file is removed from its group, groups left empty are
     * removed, and the rest reset to 0. For example, a group of 3 files with 2 checked keeps 1
     * file and shows as unchecked.
     */
    @Override
    public void refreshData(int type) {
        if (type == 0) {
            Iterator<FileGroup> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                FileGroup next = iterator.next();
                Iterator<FileItem> iterator1 = next.getList().iterator();
                while (iterator1.hasNext()) {
                    FileItem next1 = iterator1.next();
                    if (next1.isChecked())
                        iterator1.remove();
                }
                if (next.getList().size()==0)
                    iterator.remove();
                else
                    next.setChecked(0);
            }
            if (dataList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Open groups get fileContent rebuilt from the trimmed list so their shown rows
                // drop the removed files.
                for (FileGroup fileGroup : dataList) {
                    if (fileGroup.isOpen()) {
                        List<FileItem> fileContent = fileGroup.getFileContent();
                        fileContent.clear();
                        fileContent.addAll(fileGroup.getList());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the adapter when a single file's check box changes, so the header states follow.
     */
    FileListAdapter.CheckChangeListener checkChangeListener = new FileListAdapter.CheckChangeListener() {
        @Override
        public void checkChanged() {
            updateCheckState();
        }
    };

    /**
     * Appends to dataList, so it needs onActivityCreated to have run first; an empty result shows
     * the empty view. The listeners are attached here, not when the view is created.
     */
    public void scanFinish(List<FileGroup> list) {
        dataList.addAll(list);
        if (dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setOnSubViewClickListener(subViewClickListener);
        adapter.setListener(checkChangeListener);
        listView.setOnItemClickListener(sectionClickListener);
        adapter.notifyDataSetChanged();
    }

    /**
     * Recomputes each group's 0/1/2 value. isChecked stays true only if every file is checked, and
     * isAllchecked only if none is; when both stay true, as for a group with no files, the result
     * is 2. For example, 3 files with 1 checked clears both flags and gives 1.
     */
    private void updateCheckState() {
        if (dataList != null) {
            for (FileGroup group : dataList) {
                List<FileItem> fileContent = group.getFileContent();
                List<FileItem> list = group.getList();
                boolean isChecked = true;
                boolean isAllchecked = true;
                // While a group has fileContent entries, their states are copied onto list at the
                // same index and decide the result; list is read directly only when fileContent is
                // null or empty.
                if (fileContent != null && fileContent.size() > 0) {
                    for (int i = 0; i < fileContent.size(); i++) {
                        try {
                            if (!fileContent.get(i).isChecked()) {
                                isChecked = false;
                                list.get(i).setChecked(false);
                            } else {
                                isAllchecked = false;
                                list.get(i).setChecked(true);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            // list is shorter than the shown content; skip this entry
                        }
                    }
                } else {
                    for (FileItem item : list) {
                        if (!item.isChecked()) {
                            isChecked = false;
                        } else {
                            isAllchecked = false;
                        }
                    }
                }
                if (isChecked) {
                    group.setChecked(2);
                } else if (isAllchecked) {
                    group.setChecked(0);
                } else {
                    group.setChecked(1);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    PinnedHeaderListView.OnItemClickListener sectionClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {

        }

        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
            // Flips the expanded and open flags together. Opening calls open() and then recomputes
            // the states, which also redraws; closing calls close() and only redraws.
            FileGroup fileGroup = (FileGroup) adapter.getItem(section, -1);
            fileGroup.setExpanded(!fileGroup.isExpanded());
            fileGroup.setOpen(!fileGroup.isOpen());
            if (fileGroup.isOpen()) {
                fileGroup.open();
                updateCheckState();
            } else {
                fileGroup.close();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns the live list shared with the adapter, not a copy.
     */
    public List<FileGroup> getList() {
        return dataList;
    }
}
