/*
 * Maps a three-level model (section headers, items and sub-items) onto the flat positions of a
 * list view. Subclasses supply counts, models and views per level. getCount walks the counts and
 * records, for each flat position, a view type and a (section, item, sub-item) triple in two
 * sparse maps, and getView, getItem and getItemId read those maps back. The maps are filled only
 * by getCount and emptied by notifyDataSetChanged and notifyDataSetInvalidated, so lookups depend
 * on getCount having run since the last notification.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentedex.powerclean.view.PinnedHeaderListView;

public abstract class NestedSectionedListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    protected PinnedHeaderListView listView;
    /**
     * These values are stored in view tags by subclasses to mark which layout a recycled view
     * holds. headerType is 0, which is also the value SparseIntArray.get returns for an unknown
     * position.
     */
    protected static int headerType = 0;
    protected static int itemType = 1;
    protected static int subItemType = 2;

    protected SparseIntArray viewTypes = null;
    /**
     * Each entry is {section, item, subItem}, with -1 for a level the row does not have.
     */
    protected SparseArray<int[]> positions = null;

    public NestedSectionedListAdapter() {
        super();
        viewTypes = new SparseIntArray();
        positions = new SparseArray<>();
    }

    // Flattens sections, items and sub-items into adapter positions
    @Override
    public final int getCount() {
        // For example, one section with two items, where the first has a single sub-item, fills
        // positions 0 = {0,-1,-1}, 1 = {0,0,-1}, 2 = {0,0,0} and 3 = {0,1,-1}, and returns 4.
        // Entries are overwritten, not cleared, here.
        int res = 0;
        int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            viewTypes.put(res, headerType);
            positions.put(res, new int[]{i, -1, -1});
            res++;

            int itemCount = getCountForSection(i);
            for (int k = 0; k < itemCount; k++) {
                viewTypes.put(res, itemType);
                positions.put(res, new int[]{i, k, -1});
                res++;

                int subItemCount = getSubItemCountForSectionAndItem(i, k);
                for (int m = 0; m < subItemCount; m++) {
                    viewTypes.put(res, subItemType);
                    positions.put(res, new int[]{i, k, m});
                    res++;
                }
            }
        }

        return res;
    }

    @Override
    public final Object getItem(int position) {
        // Each level index is resolved separately from the same stored triple. A position that
        // getCount never recorded gives section 0 and -1 for the item and sub-item levels.
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position),
                getSubitemPositionInSectionAndItemForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position), 
                getSubitemPositionInSectionAndItemForPosition(position));
    }

    PinnedHeaderListView.OnSubViewClickListener subViewClickListener = null;

    public void setOnSubViewClickListener(PinnedHeaderListView.OnSubViewClickListener listener) {
        this.subViewClickListener = listener;
    }

    public PinnedHeaderListView getListView() {
        return listView;
    }

    public void setListView(PinnedHeaderListView listView) {
        this.listView = listView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // An unrecorded position returns 0, which equals headerType, so it would be drawn as a
        // header.
        int viewType = viewTypes.get(position);
        if (viewType == headerType) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        } else if (viewType == itemType) {
            return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView,
                    parent);
        } else {
            return getSubitemView(getSectionForPosition(position), getPositionInSectionForPosition(position),
                    getSubitemPositionInSectionAndItemForPosition(position), convertView, parent);
        }
    }

    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Every header reports type 0. A subclass overrides this if it uses several header layouts.
     */
    @Override
    public int getSectionHeaderViewType(int section) {
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Section 0 is the fallback when the position is not in the map, while the two finer-level
        // getters fall back to -1.
        int[] res = positions.get(position);
        if (res != null) {
            return res[0];
        } else
            return 0;
    }

    public int getPositionInSectionForPosition(int position) {
        int[] res = positions.get(position);
        if (res != null) {
            return res[1];
        } else
            return -1;
    }

    public int getSubitemPositionInSectionAndItemForPosition(int position) {
        int[] res = positions.get(position);
        if (res != null) {
            return res[2];
        } else
            return -1;
    }

    @Override
    public boolean isSectionHeader(int position) {
        // The list view calls this to find header rows to pin. It reads the same map, so it is
        // only right after getCount has run.
        return viewTypes.get(position) == headerType;
    }

    public abstract Object getItem(int section, int position, int subPosition);

    public abstract long getItemId(int section, int position, int subPosition);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract int getSubItemCountForSectionAndItem(int section, int item);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSubitemView(int section, int item, int subposition, View convertView, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        // Clearing both maps drops triples for positions that no longer exist after a removal. The
        // ListView's following getCount call fills them again from the current data.
        viewTypes.clear();
        positions.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        viewTypes.clear();
        positions.clear();
        super.notifyDataSetInvalidated();
    }
}
