/*
 * Binds a sectioned list of categorized files to list rows, with one header per FileSection and
 * one row per display item, and keeps three levels of check state in step. getItem with position
 * -1 returns the section itself, which both bind methods and both click handlers use to reach
 * section data. A row click flips one file's selected flag and recomputes its section's
 * none/partial/all state, while a header click selects or clears the whole section. Either click
 * calls notifyDataSetChanged and then the optional CheckChangedListener; hasSelectedItem,
 * getSelectedSize and getSelectedModels read the resulting flags.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.PinnedHeaderListView;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DocumentListAdapter extends SectionedListAdapter {
	/**
	 * Holds the very list passed to the constructor, so getSelectedModels removes items and
	 * sections from the caller's list as well.
	 */
	private List<FileSection> sections = null;
	private Context context = null;
	private CheckChangedListener listener = null;

	public DocumentListAdapter(Context context, ArrayList<FileSection> sectionList) {
		sections = sectionList;
		this.context = context;
	}

	@Override
	public Object getItem(int section, int position) {
		// Position -1 stands for the section header; any other position indexes the section's
		// display items, the same list getCountForSection counts.
		if (position == -1) {
			return sections.get(section);
		} else {
			return sections.get(section).getDisplayItems().get(position);
		}
	}

	@Override
	public int getSectionCount() {
		return sections.size();
	}

	@Override
	public int getCountForSection(int section) {
		return sections.get(section).getDisplayItems().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		@SuppressWarnings("unchecked")
		ContentItem<CategorizedFileItem> contentItem2 = (ContentItem<CategorizedFileItem>) getItem(section, position);

		final CategorizedFileItem fileItem2 = contentItem2.getContent();
		View view = convertView;
		// Rows are recycled: download_item is inflated only when no old view is given, so every
		// field below must be set on each call or the previous item's values would show.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.download_item, null);
		}
		ImageView image = (ImageView) view.findViewById(R.id.item_icon);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		// Audio, document and voice files get a coloured background plus a font icon tinted with
		// background_first_color; any other category clears the background and uses the plain file
		// drawable.
		if (fileItem2.type == FileCategory.AUDIO) {
			image.setImageResource(R.drawable.background_item_icon_audio);
			FontIconDrawable audioDrawable = FontIconDrawable.inflate(context, R.xml.font_icon79);
			audioDrawable.setTextColor(context.getResources().getColor(R.color.background_first_color));
			icon.setImageDrawable(audioDrawable);
		} else if (fileItem2.type == FileCategory.DOCUMENT) {
			image.setImageResource(R.drawable.background_item_icon_doc);
			FontIconDrawable audioDrawable = FontIconDrawable.inflate(context, R.xml.font_icon24);
			audioDrawable.setTextColor(context.getResources().getColor(R.color.background_first_color));
			icon.setImageDrawable(audioDrawable);
		} else if (fileItem2.type == FileCategory.VOICE) {
			image.setImageResource(R.drawable.background_item_icon_voice);
			FontIconDrawable audioDrawable = FontIconDrawable.inflate(context, R.xml.font_icon78);
			audioDrawable.setTextColor(context.getResources().getColor(R.color.background_first_color));
			icon.setImageDrawable(audioDrawable);
		} else {
			image.setImageDrawable(null);
			icon.setImageResource(R.drawable.file);
		}
		((TextView) view.findViewById(R.id.item_name)).setText(fileItem2.name);
		((TextView) view.findViewById(R.id.item_desc)).setVisibility(View.GONE);
		TextView size = ((TextView) view.findViewById(R.id.download_size));
		size.setText(FileSizeUtil.valueToDiskSize(contentItem2.getContent().size));
		TextView checkBox = ((TextView) view.findViewById(R.id.check));
		if (fileItem2.selected) {
			checkBox.setBackgroundResource(R.drawable.checked);
		} else {
			checkBox.setBackgroundResource(R.drawable.unchecked);
		}
		View checkLayout = view.findViewById(R.id.check_layout);
		// The item and section index ride in the view tag because check_layout is rebound to other
		// items as rows recycle; the listener reads the tag at click time.
		checkLayout.setTag(new Object[] { fileItem2, section });
		checkLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object o[] = (Object[]) v.getTag();
				int sectionIndex = (Integer) o[1];
				CategorizedFileItem newItem2 = (CategorizedFileItem) o[0];
				View checkBox = v.findViewById(R.id.check);
				newItem2.selected = !newItem2.selected;
				if (newItem2.selected) {
					checkBox.setBackgroundResource(R.drawable.checked);
				} else {
					checkBox.setBackgroundResource(R.drawable.unchecked);
				}
				// Every item in section.items is scanned after the toggle. Example: three items
				// with two selected leave both flags false, giving 1; an empty section leaves both
				// flags true and gets 2, since allChecked is tested first.
				FileSection section = (FileSection) DocumentListAdapter.this.getItem(sectionIndex, -1);
				boolean allChecked = true;
				boolean noneChecked = true;
				for (ContentItem<CategorizedFileItem> item : section.items) {
					if (!item.getContent().selected) {
						allChecked = false;
					} else {
						noneChecked = false;
					}
				}
				// section check state: 0 = none, 1 = partial, 2 = all
				if (allChecked) {
					section.getContent().type = 2;
				} else if (noneChecked) {
					section.getContent().type = 0;
				} else {
					section.getContent().type = 1;
				}
				// Redraws the list so the header picks up the new section type, then tells the
				// listener that the selection changed.
				DocumentListAdapter.this.notifyDataSetChanged();
				if (listener != null) {
					listener.checkChanged();
				}
			}
		});
		return view;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		FileSection newSection = (FileSection) getItem(section, -1);
		final CacheItem item = newSection.getContent();
		View view = convertView;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.download_section_item, null);
		}
		((TextView) view.findViewById(R.id.download_group_name)).setText(item.name);
		((TextView) view.findViewById(R.id.download_group_size)).setText(FileSizeUtil.valueToDiskSize(item.size));
		ImageView indicator = ((ImageView) view.findViewById(R.id.download_group_collaspe));
		if (item.checked) {
			indicator.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon56));
		} else {
			indicator.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon55));
		}
		// The shadow under a header shows only when the section is expanded and holds at least one
		// item.
		if (newSection.expanded) {
			if (newSection.getItems().size() > 0) {
				view.findViewById(R.id.item_shadow).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.item_shadow).setVisibility(View.INVISIBLE);
			}
			indicator.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon56));
		} else {
			view.findViewById(R.id.item_shadow).setVisibility(View.INVISIBLE);
			indicator.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon55));
		}

		// check state: 0 = none, 1 = partial, 2 = all
		TextView checkBox = ((TextView) view.findViewById(R.id.check));
		// A type other than 0, 1 or 2 sets no background, leaving whatever the recycled view last
		// showed.
		if (item.type == 0) {
			checkBox.setBackgroundResource(R.drawable.unchecked);
		} else if (item.type == 2) {
			checkBox.setBackgroundResource(R.drawable.checked);
		} else if (item.type == 1) {
			checkBox.setBackgroundResource(R.drawable.other_check);
		}
		View checkLayout = view.findViewById(R.id.check_layout);
		checkLayout.setTag(new Object[] { item, section });
		checkLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object o[] = (Object[]) v.getTag();
				int sectionIndex = (Integer) o[1];
				CacheItem newItem = (CacheItem) o[0];
				View checkBox = v.findViewById(R.id.check);
				// Any state other than all, including partial, moves to all, and all moves to
				// none. Example: type 1 becomes 2 and every item in the section is then selected.
				if (newItem.type != 2) {
					newItem.type = 2;
				} else {
					newItem.type = 0;
				}
				if (newItem.type == 0) {
					checkBox.setBackgroundResource(R.drawable.unchecked);
				} else if (newItem.type == 2) {
					checkBox.setBackgroundResource(R.drawable.checked);
				} else {
					checkBox.setBackgroundResource(R.drawable.other_check);
				}
				FileSection section = (FileSection) DocumentListAdapter.this.getItem(sectionIndex, -1);
				// checkState mirrors the header type, and for all or none every item's selected
				// flag is forced to match so the rows agree with the header.
				section.checkState = newItem.type;
				if (newItem.type == 2) {
					for (ContentItem<CategorizedFileItem> item : section.items) {
						item.getContent().selected = true;
					}
				} else if (newItem.type == 0) {
					for (ContentItem<CategorizedFileItem> item : section.items) {
						item.getContent().selected = false;
					}
				}
				DocumentListAdapter.this.notifyDataSetChanged();
				if (listener != null) {
					listener.checkChanged();
				}
			}
		});
		return view;
	}

	@Override
	public PinnedHeaderListView.OnSubViewClickListener getOnSubViewClickListener() {
		return subViewClickListener;
	}

	@Override
	public int getClickSubViewResId() {
		return R.id.check_layout;
	}

	public boolean hasSelectedItem() {
		// Stops at the first selected item in any section; an empty section list gives false.
		for (FileSection section : sections) {
			boolean selected = false;
			for (ContentItem<CategorizedFileItem> item : section.getItems()) {
				if (item.getContent().selected) {
					selected = true;
					break;
				}
			}
			if (selected) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds up sizes of selected items only, skipping null sections, items and contents. Example:
	 * selected sizes 100 and 250 give 350; no sections give 0.
	 */
	public long getSelectedSize() {
		long size = 0;
		if (sections != null) {
			for (FileSection section : sections) {
				if (section != null) {
					for (ContentItem<CategorizedFileItem> item : section.getItems()) {
						if (item != null) {
							CategorizedFileItem item2 = item.getContent();
							if (item2 != null && item2.selected) {
								size += item2.size;
							}
						}
					}
				}
			}
		}
		return size;
	}

	/**
	 * Counts the entries of section.items in every section, not the display items.
	 */
	public int getTotalCount() {
		int size = 0;
		for (FileSection section : sections) {
			size += section.items.size();
		}
		return size;
	}

	/**
	 * Removes each selected file from its section, subtracts its size from the section header and
	 * resets the section to unchecked, returning the removed files in section order. Example: a
	 * header size of 500 with selected files of 200 and 100 ends at 200.
	 */
	public List<CategorizedFileItem> getSelectedModels() {
		List<CategorizedFileItem> selectedItemList = new ArrayList<CategorizedFileItem>();
		List<FileSection> needRemoveList = new ArrayList<FileSection>();
		for (FileSection section : sections) {
			// The iterator's remove is used because removing from the list during a for-each loop
			// would throw ConcurrentModificationException.
			Iterator<ContentItem<CategorizedFileItem>> iterator = section.getItems().iterator();
			while (iterator.hasNext()) {
				ContentItem<CategorizedFileItem> item = iterator.next();
				CategorizedFileItem item2 = item.getContent();
				if (item2.selected) {
					selectedItemList.add(item2);
					iterator.remove();
					section.getDisplayItems().remove(item);
					section.getContent().size -= item2.size;
					section.getContent().type = 0;
					section.checkState = 0;
				}
			}
			// Empty sections are collected and dropped after the loop for the same reason, since
			// sections is being iterated here.
			if (section.getItems().size() == 0) {
				needRemoveList.add(section);
			}
		}
		for (FileSection section : needRemoveList) {
			sections.remove(section);
		}
		notifyDataSetChanged();
		return selectedItemList;
	}

	public boolean isNull() {
		return sections == null || sections.size() == 0;
	}

	/**
	 * Called after a row or header click has changed selection and the list has been redrawn.
	 */
	public interface CheckChangedListener {
		public void checkChanged();
	}

	public void setListener(CheckChangedListener listener) {
		this.listener = listener;
	}

}
