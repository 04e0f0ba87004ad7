/*
 * Lets the user tick apps in a grid and saves the ticked ones as a comma-joined preference string.
 * The two lists come from the caller and are changed in place. A tap flips an entry's selected
 * flag and adds it to or removes it from selectedApps, so those changes remain even if the dialog
 * is cancelled. OK writes the preference, closes the dialog and then asks the listener to re-sort.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import java.util.List;

public class NotificationFilterDialog extends Dialog {

	private GridView appGrid;

	private AppGridAdapter adapter;
	
	private Context context;

	/**
	 * Backs the grid; the position passed to an item click indexes into this list.
	 */
	private List<LabelEntry> apps;

	/**
	 * Kept in tap order, and OK writes the values in this same order.
	 */
	private List<LabelEntry> selectedApps;
	
	private ApplicationEx app;

	private SortListener listener;

	public NotificationFilterDialog(Context context, List<LabelEntry> apps, List<LabelEntry> selectedApps, SortListener listener) {
		super(context, R.style.ProcessCleanDialog);
		this.context=context;
		app=(ApplicationEx)context.getApplicationContext();
		this.apps = apps;
		this.selectedApps = selectedApps;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notification_setting);

		appGrid = (GridView) findViewById(R.id.apps);
		adapter = new AppGridAdapter(context,apps);
		appGrid.setAdapter(adapter);
		appGrid.setOnItemClickListener(new ItemClickListener());
		
		((TextView) findViewById(R.id.cancel_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		((TextView) findViewById(R.id.ok_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Every value gets a trailing comma: values a and b give "a,b,", and an empty
				// selection stores an empty string.
				StringBuilder filterApps=new StringBuilder("");
				for(int i=0;i<selectedApps.size();i++){
					filterApps.append(selectedApps.get(i).value);
					filterApps.append(",");					
				}
				// commit writes synchronously, so the stored string is in place before sortApp
				// runs.
				app.getGlobalSettingPreference().edit().putString("notification_filter_app", filterApps.toString()).commit();

				dismiss();
				NotificationFilterDialog.this.listener.sortApp();
			}
		});
	}

	public interface SortListener {
		void sortApp();
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The entry's selected flag drives the toggle; the check box background is switched by
			// hand to match it.
			if (apps.get(position).selected) {
				apps.get(position).selected=false;
				
				// List.remove matches by equals, so this removes the first entry equal to the
				// tapped one.
				selectedApps.remove(apps.get(position));
				((View)view.findViewById(R.id.check_box)).setBackgroundResource(R.drawable.checkbox_notification);
				
			} else {				
				apps.get(position).selected=true;
				selectedApps.add(apps.get(position));
				((View)view.findViewById(R.id.check_box)).setBackgroundResource(R.drawable.checked);
				
			}
		}
	}

}
