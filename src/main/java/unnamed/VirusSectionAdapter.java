/*
 * Feeds a PinnedHeaderListView with one section per VirusGroup. Each section has a header row with
 * the group name, an expand arrow and a three-state check box, and one row per displayed
 * VirusAppInfo with its icon, name and check box. Item check clicks flip the app's flag and
 * recompute the group's checkState from all its items, while header check clicks set the whole
 * group checked or unchecked. Either path refreshes the list and calls CheckChangeListener, and
 * getSelectedCount, getSelectedModels and remove let callers act on the checked apps.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.PinnedHeaderListView;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapt for pinnedListView and handle the click event on the child and group view.
 * Group check states: 0 none checked, 1 partly checked, 2 all checked.
 */
public class VirusSectionAdapter extends SectionedListAdapter {

	/**
	 * Held by reference, so remove edits the caller's list.
	 */
	private List<VirusGroup> groups = null;
	private Context context = null;
	private CheckChangeListener listener = null;

	public interface CheckChangeListener {
		void checkChanged();
	}
	
	public VirusSectionAdapter(Context context, ArrayList<VirusGroup> groups) {
		this.groups = groups;
		this.context = context;
	}

	/**
	 * Group or child item object; a position of -1 selects the group.
	 */
	@Override
	public Object getItem(int section, int position) {
		if (position == -1) {
			return groups.get(section);
		} else {
			// Child positions index getDisplayItems, while the check logic below walks getItems.
			return groups.get(section).getDisplayItems().get(position);
		}
	}

	@Override
	public int getSectionCount() {
		return groups.size();
	}

	@Override
	public int getCountForSection(int section) {
		return groups.get(section).getDisplayItems().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		// Display items are expected to be ContentItem<VirusAppInfo>. A different element type
		// fails this cast when the row is bound.
		ContentItem<VirusAppInfo> container = (ContentItem<VirusAppInfo>)getItem(section, position);
		
		final VirusAppInfo item = container.getContent();
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.antivirus_item, null);
		}
		
		ImageView icon = (ImageView) rowView.findViewById(R.id.item_icon);
		ImageView img = (ImageView) rowView.findViewById(android.support.compat.R.id.icon);
		// Loads the package icon at 40 dp into the row, with the system default app icon as
		// placeholder.
		ImageLoader.getInstance().loadAppIcon(item.getPkgName(), AppUtils.dpToPx(
                ApplicationEx.getInstance(), 40), android.R.drawable.sym_def_app_icon,
                icon);
		TextView title = (TextView) rowView.findViewById(R.id.item_name);
		title.setText(item.getAppName());

		TextView summary = (TextView) rowView.findViewById(R.id.item_desc);

		TextView check = (TextView) rowView.findViewById(R.id.check);
		if (item.isChecked()) {
			check.setBackgroundResource(R.drawable.checked);
		}else{
			check.setBackgroundResource(R.drawable.unchecked);
		}

		View view = rowView.findViewById(R.id.check_layout);
		// The tag carries the app and the section, so the click handler works on the data bound to
		// this row.
		view.setTag(new Object[]{item,section});
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Object[] datas = (Object[]) view.getTag();
				int sectionIndex = (Integer)datas[1];
				VirusAppInfo appInfo = (VirusAppInfo)datas[0];
				View 	check = view.findViewById(R.id.check);
				appInfo.setChecked(!appInfo.isChecked());
				if (appInfo.isChecked()) {
					check.setBackgroundResource(R.drawable.checked);
				}else{
					check.setBackgroundResource(R.drawable.unchecked);
				}
				VirusGroup gp = (VirusGroup) getItem(sectionIndex,-1);
				boolean groupAllChecked = true,groupAllUnchecked = true;
				// Scans every item of the group, not only the displayed ones. With 3 items and 2
				// checked, the state becomes 1; an empty group counts as all checked and gets 2.
				for (ContentItem<VirusAppInfo> v : gp.getItems()) {
					if(!v.getContent().isChecked()){
						groupAllChecked = false;
					}else{
						groupAllUnchecked = false;
					}
				}
				if(groupAllChecked){
					gp.getContent().checkState = 2;
				}else if(groupAllUnchecked){
					gp.getContent().checkState = 0;
				}else {
					gp.getContent().checkState = 1;
				}
				// Refreshes the list so the header's three-state box redraws from the new
				// checkState.
				notifyDataSetChanged();
				if(listener!=null){
					listener.checkChanged();
				}
			}
		});

		return rowView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		VirusGroup container =  (VirusGroup)getItem(section,-1);
		VirusGroupInfo item = container.getContent();
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.antivirus_section_item, null);
		}
		TextView title = (TextView) rowView.findViewById(R.id.group_name);
		title.setText(item.groupName);
		ImageView groupImg = (ImageView) rowView.findViewById(R.id.group_collaspe);
		if(item.expanded){
			Drawable drawable = FontIconDrawable.inflate(context, R.xml.font_icon56);
			groupImg.setBackgroundDrawable(drawable);
		}else{
			Drawable drawable = FontIconDrawable.inflate(context, R.xml.font_icon55);
			groupImg.setBackgroundDrawable(drawable);
		}
		
		// container.expanded runs second and decides the final arrow, overriding the one set from
		// item.expanded.
		if(container.expanded){
			Drawable drawable = FontIconDrawable.inflate(context, R.xml.font_icon56);
			groupImg.setBackgroundDrawable(drawable);
		}else{
			Drawable drawable = FontIconDrawable.inflate(context, R.xml.font_icon55);
			groupImg.setBackgroundDrawable(drawable);
		}
		
		TextView check = (TextView) rowView.findViewById(R.id.check);
		// Any value other than 0, 1 or 2 leaves whatever background the recycled view already had.
		if (item.checkState == 0) {
			check.setBackgroundResource(R.drawable.unchecked);
		}else if(item.checkState == 2){
			check.setBackgroundResource(R.drawable.checked);
		}else if(item.checkState == 1){
			check.setBackgroundResource(R.drawable.other_check);
		}
		
		View clickView = rowView.findViewById(R.id.check_layout);
		clickView.setTag(new Object[]{item,section});
		clickView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Object[] datas = (Object[]) view.getTag();
				int sectionIndex = (Integer)datas[1];
				VirusGroupInfo appInfo = (VirusGroupInfo)datas[0];
				View 	check = view.findViewById(R.id.check);
				// States 0 and 1 both go to 2, so a partly checked group becomes fully checked;
				// only 2 goes back to 0.
				if(appInfo.checkState != 2){
					appInfo.checkState = 2;
				}else{
					appInfo.checkState = 0;
				}
				if (appInfo.checkState == 0) {
					check.setBackgroundResource(R.drawable.unchecked);
				}else if(appInfo.checkState == 2){
					check.setBackgroundResource(R.drawable.checked);
				}else{
					check.setBackgroundResource(R.drawable.other_check);
				}
				VirusGroup gp = (VirusGroup) getItem(sectionIndex,-1);
				// Copies the state onto the VirusGroup itself as well as onto its VirusGroupInfo.
				gp.checkState = appInfo.checkState;
				if(appInfo.checkState == 2) {
					// Applies to every item in the group, hidden ones included.
					for (ContentItem<VirusAppInfo> v : gp.getItems()) {
						v.getContent().setChecked(true);
					}
				}else if(appInfo.checkState == 0){
					for (ContentItem<VirusAppInfo> v : gp.getItems()) {
						v.getContent().setChecked(false);
					}
				}
				notifyDataSetChanged();
				if(listener!=null){
					listener.checkChanged();
				}
			}
		});

		return rowView;
	}

	@Override
	public int getClickSubViewResId() {
		return R.id.check_layout;
	}

	@Override
	public long getItemId(int paramInt1, int paramInt2) {
		// Every child id is 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public PinnedHeaderListView.OnSubViewClickListener getOnSubViewClickListener() {
		return subViewClickListener;
	}

	/**
	 * Skips null groups, items and contents; the other totals below assume none of these are null.
	 */
	public int getSelectedCount(){
		int count = 0;
		if(groups!=null){
			for(VirusGroup group:groups){
				if(group!=null){
					for(ContentItem<VirusAppInfo> g:group.getItems()){
						if(g!=null){
							VirusAppInfo info = g.getContent();
							if(info!=null&&info.isChecked()){
								count++;
							}
						}
					}
				}
			}
		}
		return count;
	}
	
	public int getTotalCount(){
		int count = 0;
		for(VirusGroup group:groups){
			// Counts the group's full items list, not the displayed rows.
			count+=group.items.size();
		}
		return count;
	}
	
	public List<ContentItem<VirusAppInfo>> getSelectedModels(){
		List<ContentItem<VirusAppInfo>> s = new ArrayList<ContentItem<VirusAppInfo>>();
		for(VirusGroup group:groups){
			for(ContentItem<VirusAppInfo> g:group.getItems()){
				if(g.getContent().isChecked()){
					s.add(g);
				}
			}
		}
		return s;
	}
	
	/**
	 * Removes the entry from the first group that holds it, and drops that group if it becomes
	 * empty. Breaking right after groups.remove keeps the for-each loop from advancing over the
	 * changed list.
	 */
	public void remove(ContentItem<VirusAppInfo> group) {
		for (VirusGroup gp : groups) {
			if (gp.remove(group)) {
				if (gp.getItems().size() == 0) {
					groups.remove(gp);
				}
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Called after every check change from either row type.
	 */
	public void setListener(CheckChangeListener listener) {
		this.listener = listener;
	}
}
