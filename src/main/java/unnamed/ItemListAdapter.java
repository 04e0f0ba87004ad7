package unnamed;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter with one row per item of a list it keeps a reference to (changes to the list
 * show after notifyDataSetChanged); subclasses draw the rows.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    protected final List<T> items;

    protected ItemListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
