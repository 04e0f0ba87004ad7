package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * NestedSectionedListAdapter for lists of sections and items only: no item has sub-items. Header rows
 * and item rows are recycled apart, so a header is never handed an item's view to reuse.
 */
public abstract class SectionedListAdapter extends NestedSectionedListAdapter {

    /**
     * The section itself for position -1, else the item at position in section.
     */
    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    @Override
    public Object getItem(int section, int position, int subPosition) {
        return getItem(section, position);
    }

    @Override
    public long getItemId(int section, int position, int subPosition) {
        return getItemId(section, position);
    }

    @Override
    public int getSubItemCountForSectionAndItem(int section, int item) {
        return 0;
    }

    // Never asked for: no item has sub-items.
    @Override
    public View getSubitemView(int section, int item, int subposition, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? headerType : itemType;
    }
}
