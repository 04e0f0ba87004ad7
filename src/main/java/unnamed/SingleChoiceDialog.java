/*
 * Shows a titled list of choices with a tick on the selected row, plus OK and Cancel buttons, and
 * reports choices through ChoiceListener. The constructor copies the item and summary arrays into
 * lists that ChoiceListAdapter reads, and onCreate wires up the list, the buttons and item clicks.
 * A row click moves selectedIndex, repaints the ticks and calls changePW at once, so the listener
 * sees each pick before OK or Cancel. Both buttons log an analytics value, notify the listener and
 * dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice dialog.
 */
public class SingleChoiceDialog extends Dialog {
	private Context context;
	private String title;
	private List<CharSequence> items;
	private List<CharSequence> summaries;
	private ListViewHeightUtil listHelper;
	private int selectedIndex;
	private ChoiceListAdapter adapter;
	private ChoiceListener listener;

	/**
	 * Constructor.
     *
     * @param context   activity context.
     * @param items     item names.
     * @param summaries summaries of items.
     * @param index     index of selection.
     * @param title     dialog title.
     */
	public SingleChoiceDialog(Context context, CharSequence[] items,
			CharSequence[] summaries, int index, String title) {
		super(context, R.style.ProcessCleanDialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.context = context;
		this.items = new ArrayList<CharSequence>();
		// A null items array throws NullPointerException here. summaries may be null, and then
		// every second line stays hidden.
		for (CharSequence i : items)
			this.items.add(i);
		this.summaries = new ArrayList<CharSequence>();
		if (summaries != null) {
			for (CharSequence i : summaries)
				this.summaries.add(i);
		}
		this.title = title;
		selectedIndex = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listHelper = new ListViewHeightUtil();
		setContentView(R.layout.dialog_layout);

		ListView lv = (ListView) findViewById(R.id.dialog_list);
		adapter = new ChoiceListAdapter(context, items, summaries, selectedIndex);
		lv.setAdapter(adapter);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		lv.setOnItemClickListener(itemClickListener);
		// Passes 8 to ListViewHeightUtil to set the list height from the child count.
		listHelper.setListViewHeightBasedOnChildrenNumber(lv, 8);
		findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs -1 for cancel but still hands the current selectedIndex to onCancelClick;
				// after row clicks this can differ from the starting index.
				AnalyticsLogger.virusDatabaseUpdateReminderFrequency(-1);
				if (listener != null)
					listener.onCancelClick(selectedIndex);
				SingleChoiceDialog.this.dismiss();
			}
		});
		findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsLogger.virusDatabaseUpdateReminderFrequency(selectedIndex);
				if (listener != null)
					listener.onOKClick(selectedIndex);
				SingleChoiceDialog.this.dismiss();

			}
		});
	}

	/* Item click listener for list clicks */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			selectedIndex = pos;
			// The adapter keeps its own checked index, so it must be updated before
			// notifyDataSetChanged for the tick to move.
			adapter.setCheckedIndex(selectedIndex);
			adapter.notifyDataSetChanged();
			if (listener != null) {
				listener.changePW(pos);
				selectedIndex = pos;
			}
			selectedIndex = pos;
		}
	};

	/**
	 * List adapter.
	 * 
	 */
	public static class ChoiceListAdapter extends BaseAdapter {
		private List<CharSequence> items;
		private List<CharSequence> summaries;
		private Context context;
		/**
		 * Position that shows the setting_tick image; every other row shows setting_tick_uncheck.
		 */
		private int checkedIndex = 0;

		public ChoiceListAdapter(Context context, List<CharSequence> items,
				List<CharSequence> summaries, int index) {
			this.context = context;
			this.items = items;
			this.summaries = summaries;
			checkedIndex = index;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, and getItemId returns 0, for every position, so callers must use the
			// dialog's selectedIndex rather than adapter items.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup vg) {
			CharSequence summary = null, item = null;
			if (items != null && items.size() > position)
				item = items.get(position);
			if (summaries != null && summaries.size() > position)
				summary = summaries.get(position);
			View view = convertView;
			// Inflates a row only when no recycled view is given; recycled rows are rebound below.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.single_choice_layout, null);
			}

			TextView summary1 = (TextView) view.findViewById(R.id.summary1);
			if (item == null) {
				summary1.setVisibility(View.GONE);
			} else {
				summary1.setText(item);
			}
			TextView summary2 = (TextView) view.findViewById(R.id.summary2);
			// Rows beyond the end of the summaries list, or all rows when none were given, hide
			// the second line.
			if (summary == null) {
				summary2.setVisibility(View.GONE);
			} else {
				summary2.setText(summary);
				summary2.setVisibility(View.VISIBLE);
			}
			ImageView cView = (ImageView) view.findViewById(R.id.image_flag);
			if (position == checkedIndex) {
				cView.setImageResource(R.drawable.setting_tick);
			} else {
				cView.setImageResource(R.drawable.setting_tick_uncheck);
			}
			return view;
		}

		public void setCheckedIndex(int pos) {
			checkedIndex = pos;
		}
	}

	public static interface ChoiceListener {

		public void onOKClick(int selectedIndex);

		public void onCancelClick(int selectedIndex);

		public void changePW(int pos);

	}

	/**
	 * Read at click time, so it can be set before or after show(). With none set, clicks still log
	 * and dismiss.
	 */
	public void setListener(ChoiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the back key.
	 */
	@Override
	public void onBackPressed() {
	}
}
