/*
 * Merges several titled adapters into one list, where each category takes one title row followed
 * by all rows of its own adapter. getCount, getItem, getItemViewType and getView walk the
 * categories in order. Each step subtracts a category's size (1 plus its adapter's count) from the
 * position until the position falls inside one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.List;

public class CategorizedAdapter extends BaseAdapter {
	private List<TitledAdapter> categories = new ArrayList<TitledAdapter>();
	private Context context;

	public CategorizedAdapter(Context context) {
		this.context = context;
	}

	public void addCategory(String caption, Adapter adapter) {
		categories.add(new TitledAdapter(caption, adapter));
	}

	public List<TitledAdapter> getContent() {
		return categories;
	}

	@Override
	public int getCount() {
		int total = 0;

		for (TitledAdapter category : categories) {
			// Categories with 2 and 3 rows give 3 + 4 = 7 positions.
			total += 1 + category.getAdapter().getCount();
		}

		return (total);
	}

	@Override
	public Object getItem(int position) {
		for (TitledAdapter category : categories) {
			// Position 0 within a category returns the TitledAdapter for its title row; later
			// positions map to the child adapter at position - 1. With categories of 2 and 3 rows,
			// position 5 drops by 3 and becomes row 1 of the second adapter.
			if (position == 0) {
				return (category);
			}

			int size = 1 + category.getAdapter().getCount();

			if (position < size) {
				return (category.getAdapter().getItem(position - 1));
			}

			position -= size;
		}

		return (null);
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is kept for titles, and each child adapter gets its own block of types after it.
		int total = 1;

		for (TitledAdapter category : categories) {
			total += category.getAdapter().getViewTypeCount();
		}

		return (total);
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = 1;

		for (TitledAdapter category : categories) {
			// category titles use view type 0
			if (position == 0) {
				return (0);
			}

			int size = 1 + category.getAdapter().getCount();

			if (position < size) {
				int type = category.getAdapter().getItemViewType(position - 1);

				return (typeOffset + type);
			}

			position -= size;
			// Shifting by the earlier adapters' type counts keeps all types distinct, so a
			// recycled convertView passed to a child adapter came from that same adapter. With 2
			// types and then 1, the first adapter uses 1 and 2, the second uses 3.
			typeOffset += category.getAdapter().getViewTypeCount();
		}

		return (IGNORE_ITEM_VIEW_TYPE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int categoryIndex = 0;
		for (TitledAdapter category : categories) {
			if (position == 0) {
				return getTitleView(category.getTitle(), categoryIndex, convertView, parent);
			}

			int size = 1 + category.getAdapter().getCount();

			if (position < size) {
				return (category.getAdapter().getView(position - 1, convertView, parent));
			}

			position -= size;
			categoryIndex++;
		}

		return (null);
	}

	protected View getTitleView(String title, int index, View convertView,
			ViewGroup parent) {
		TextView label;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.freq_category_item, null);
			label = (TextView) convertView.findViewById(android.support.compat.R.id.text);
		} else {
			label = (TextView) convertView.findViewById(android.support.compat.R.id.text);
		}

		label.setText(title);

		return (convertView);
	}
	
	public void clearData(){
		categories.clear();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
