/*
 * Feeds a sectioned, pinned-header list in which each section is an ExpandableGroup headed by a
 * CacheItem and each row wraps an AppItem carrying a size, a selected flag and a numeric type
 * code. The bind methods fill recycled row and header layouts and attach click handlers to the
 * check area. A row click flips one item and recomputes its group's three-way state, while a
 * header click sets every item in its group. Both handlers refresh the list and then call the
 * optional OnCheckChangedListener. The selection queries read the same shared flags, and
 * getSelectedModels removes what it returns from the model.
 */
package unnamed;

import com.androidquery.AQuery;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.PinnedHeaderListView;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadListAdapter extends SectionedListAdapter {

    /**
     * Groups in display order. The adapter keeps the caller's list by reference and edits it in
     * place, so removals in getSelectedModels change the caller's list as well.
     */
    private List<ExpandableGroup> sections = null;

    private Context context = null;
    /**
     * Stays null until setListener is called. Once set, it is notified after each checkbox change
     * made through a row or header click.
     */
    private OnCheckChangedListener listener = null;

    public DownloadListAdapter(Context context, List<ExpandableGroup> sections) {
        this.sections = sections;
        this.context = context;
    }

    @Override
    public Object getItem(int section, int position) {
        // Position -1 is this adapter's convention for reaching a section's group object. The
        // header binder and both click handlers use it to get the ExpandableGroup.
        if (position == -1) {
            return sections.get(section);
        }
        // Rows index into the display list rather than the full items list, matching the count
        // returned by getCountForSection.
        return sections.get(section).getDisplayItems().get(position);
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
        // Unchecked cast: every entry in a group's display list must be a ContentItem holding an
        // AppItem.
        ContentItem<AppItem> contentItem = (ContentItem<AppItem>) getItem(section, position);
        final AppItem appItem = contentItem.getContent();

        // A layout is inflated only when no recycled view is given. Otherwise every field below
        // overwrites the old row's values, which is why each branch sets the icon and the check
        // background explicitly.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.download_item, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_icon);
        // count acts as a type code here: 1 gets the package icon, 3 audio, 4 video and 2
        // document. 0 gets a thumbnail of the file itself, and anything else gets a generic file
        // icon. getTypeLabel maps the same codes to text.
        if (appItem.count == 1) {
            // The icon is extracted once and cached on the AppItem, so later binds of the same row
            // skip the work. If extraction returns null, it is retried on every bind and the
            // placeholder is shown.
            if (appItem.icon == null) {
                appItem.icon = DisplayUtils.getApkIcon(context, appItem.path);
            }
            if (appItem.icon != null)
                imageView.setImageDrawable(appItem.icon);
            else {
                imageView.setImageResource(R.drawable.apk_type);
            }
        } else if (appItem.count == 3) {
            imageView.setImageResource(R.drawable.audio_type);
        } else if (appItem.count == 4) {
            imageView.setImageResource(R.drawable.video_type);
        } else if (appItem.count == 2) {
            imageView.setImageResource(R.drawable.doc_type);
        } else if (appItem.count == 0) {
            // AQuery loads the file at path into item_icon, scaled to 40dp converted to pixels.
            // Any failure is only printed, and the row keeps whatever image the recycled view
            // already held.
            AQuery httpc = new AQuery(convertView);
            try {
                ((AQuery) httpc.id(R.id.item_icon)).image(new File(appItem.path), DisplayUtils.dpToPx(context, 40));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.file);
        }

        TextView nameText = (TextView) convertView.findViewById(R.id.item_name);
        // The title line shows the version field.
        nameText.setText(appItem.version);

        TextView textView = (TextView) convertView.findViewById(R.id.item_desc);
        // Fills the format string with detail and appends the type label. For an unknown code the
        // label is empty, so the text ends in " | ".
        String content = String.format(
                context.getResources().getString(R.string.download_item_content), appItem.detail);
        content += " | " + getTypeLabel(appItem.count);

        textView.setText(content);

        TextView textView1 = (TextView) convertView.findViewById(R.id.download_size);
        textView1.setText(FileSizeUtil.valueToDiskSize(((AppItem) contentItem.getContent()).size));

        TextView checkText = (TextView) convertView.findViewById(R.id.check);
        if (appItem.selected) {
            checkText.setBackgroundResource(R.drawable.checked);
        } else {
            checkText.setBackgroundResource(R.drawable.unchecked);
        }

        View checkLayout = convertView.findViewById(R.id.check_layout);
        // The item and section go in the tag so the click handler reads back exactly what this
        // view was last bound with.
        checkLayout.setTag(new Object[] {appItem, section});
        checkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Object[] objects = (Object[]) v.getTag();
                int sSection = (Integer) objects[1];
                AppItem appItem = (AppItem) objects[0];

                View sv = v.findViewById(R.id.check);
                appItem.selected = !appItem.selected;
                if (appItem.selected) {
                    sv.setBackgroundResource(R.drawable.checked);
                } else {
                    sv.setBackgroundResource(R.drawable.unchecked);
                }

                ExpandableGroup group = (ExpandableGroup) getItem(sSection, -1);
                boolean checked = true;
                boolean unchecked = true;
                // Walks the full items list, not the display list. With items selected, selected
                // and unselected, both flags end false and the state becomes 1. An empty list
                // leaves both flags true, so the group reads as fully checked (2).
                for (ContentItem<AppItem> item : group.items) {
                    if (!item.getContent().selected)
                        checked = false;
                    else
                        unchecked = false;
                }
                // group check state: 0 = none checked, 1 = partly checked, 2 = all checked
                if (checked) {
                    ((CacheItem) group.getContent()).type = 2;
                    group.checkState = 2;
                } else if (unchecked) {
                    ((CacheItem) group.getContent()).type = 0;
                    group.checkState = 0;
                } else {
                    ((CacheItem) group.getContent()).type = 1;
                    group.checkState = 1;
                }

                // The refresh redraws the header with the new state before the listener runs, so
                // the listener sees the updated flags, for example through getSelectedSize.
                notifyDataSetChanged();
                if (listener != null)
                    listener.checkChanged();

            }

        });

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        final ExpandableGroup group = (ExpandableGroup) getItem(section, -1);
        CacheItem titleItem = group.getContent();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.download_section_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.download_group_name);
        textView.setText(titleItem.name);

        TextView textView1 = (TextView) convertView.findViewById(R.id.download_group_size);
        textView1.setText(FileSizeUtil.valueToDiskSize(titleItem.size));

        ImageView imageView = (ImageView) convertView.findViewById(R.id.download_group_collaspe);

        if (titleItem.checked) {
            imageView.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon56));
        } else {
            imageView.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon55));
        }

        // The shadow shows only under an expanded group that has at least one item.
        if (group.expanded) {
            if (group.getItems().size() > 0) {
                convertView.findViewById(R.id.item_shadow).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.item_shadow).setVisibility(View.INVISIBLE);
            }
            imageView.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon56));
        } else {
            convertView.findViewById(R.id.item_shadow).setVisibility(View.INVISIBLE);
            imageView.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon55));
        }

        TextView checkText = (TextView) convertView.findViewById(R.id.check);
        // type holds the three-way state: 0 draws unchecked, 2 draws checked, and any other value
        // draws the partial icon.
        if (titleItem.type == 0) {
            checkText.setBackgroundResource(R.drawable.unchecked);
        } else if (titleItem.type == 2) {
            checkText.setBackgroundResource(R.drawable.checked);
        } else {
            checkText.setBackgroundResource(R.drawable.other_check);
        }
        View checkLayout = convertView.findViewById(R.id.check_layout);
        checkLayout.setTag(new Object[] {titleItem, section});
        checkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object[] objects = (Object[]) v.getTag();
                int sSection = (Integer) objects[1];
                CacheItem titleItem = (CacheItem) objects[0];
                View sv = v.findViewById(R.id.check);
                // A header click only toggles between all and none: from 0 or 1 it goes to 2, and
                // from 2 it goes to 0.
                if (titleItem.type != 2) {
                    titleItem.type = 2;
                } else {
                    titleItem.type = 0;
                }

                if (titleItem.type == 0) {
                    sv.setBackgroundResource(R.drawable.unchecked);
                } else if (titleItem.type == 2) {
                    sv.setBackgroundResource(R.drawable.checked);
                } else {
                    sv.setBackgroundResource(R.drawable.other_check);
                }

                ExpandableGroup group = (ExpandableGroup) getItem(sSection, -1);
                // Keeps the group's checkState in step with the CacheItem type, the same pairing
                // the row handler maintains.
                group.checkState = titleItem.type;

                // Pushes the new state down to every item in the full items list, so row
                // checkboxes and the selection queries agree with the header.
                if (titleItem.type == 2) {
                    for (ContentItem<AppItem> contentItem : group.items) {
                        contentItem.getContent().selected = true;
                    }
                } else if (titleItem.type == 0) {
                    for (ContentItem<AppItem> contentItem : group.items) {
                        contentItem.getContent().selected = false;
                    }
                }

                notifyDataSetChanged();
                if (listener != null)
                    listener.checkChanged();

            }

        });

        return convertView;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public PinnedHeaderListView.OnSubViewClickListener getOnSubViewClickListener() {
        return subViewClickListener;
    }

    @Override
    public int getClickSubViewResId() {
        // This is the same check area that both bind methods attach their click handlers to.
        return R.id.check_layout;
    }

    /**
     * Codes follow the icon mapping in getItemView. Unlisted codes return an empty string rather
     * than null.
     */
    private String getTypeLabel(int type) {
        String string = "";
        switch (type) {
            case 0:
                string = context.getResources().getString(R.string.file_type_picture);
                break;
            case 1:
                string = "APK";
                break;
            case 2:
                string = context.getResources().getString(R.string.file_type_document);
                break;
            case 3:
                string = context.getResources().getString(R.string.file_type_audio);
                break;
            case 4:
                string = context.getResources().getString(R.string.file_type_video);
                break;
            default:
                break;
        }
        return string;
    }

    /**
     * Returns true at the first selected item in any group, scanning full items lists. It returns
     * false for an empty section list.
     */
    public boolean hasSelectedItem() {
        boolean find = false;
        for (ExpandableGroup group : sections) {
            for (ContentItem<AppItem> item : group.getItems()) {
                if (item.getContent().selected) {
                    find = true;
                    break;
                }
            }
            if (find) {
                return find;
            }
        }
        return find;
    }

    /**
     * Sums the sizes of selected items across all groups, skipping null groups, items and
     * contents. It returns 0 for a null or empty section list.
     */
    public long getSelectedSize() {
        long size = 0;
        if (sections != null)
            for (ExpandableGroup eg : sections) {
                if (eg == null)
                    continue;
                for (ContentItem<AppItem> item : eg.getItems()) {
                    if (item == null)
                        continue;
                    AppItem app = item.getContent();
                    if (app != null && app.selected) {
                        size += app.size;
                    }
                }
            }
        return size;
    }

    /**
     * Selected items are removed through the iterator, which avoids a
     * ConcurrentModificationException, and also from the display list. Each removal subtracts the
     * item's size from the header total and resets the group to unchecked. For example, a 500-byte
     * group with selected items of 100 and 150 ends at 250 with state 0.
     */
    public List<ContentItem<AppItem>> getSelectedModels() {
        ArrayList<ContentItem<AppItem>> models = new ArrayList<ContentItem<AppItem>>();
        ArrayList<ExpandableGroup> removedGroups = new ArrayList<ExpandableGroup>();
        for (ExpandableGroup group : sections) {
            Iterator<ContentItem<AppItem>> iterator = group.getItems().iterator();
            while (iterator.hasNext()) {
                ContentItem<AppItem> item = iterator.next();
                AppItem app = item.getContent();
                if (app.selected) {
                    models.add(item);
                    iterator.remove();
                    group.getDisplayItems().remove(item);
                    ((CacheItem) group.getContent()).size -= app.size;
                    ((CacheItem) group.getContent()).type = 0;
                    group.checkState = 0;
                }
            }

            // Groups left empty are collected here and removed only after the outer loop, because
            // removing from sections during the for-each would break its iteration.
            if (group.getItems().size() == 0) {
                removedGroups.add(group);
            }
        }

        for (ExpandableGroup eg : removedGroups) {
            sections.remove(eg);
        }

        // A single refresh covers all removals. The returned items are no longer in any group.
        notifyDataSetChanged();
        return models;

    }

    /**
     * True when there is no list or no group at all. A group whose items list is empty still
     * counts as content.
     */
    public boolean isNull() {
        if (sections == null || sections.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Fired after a row or header checkbox change, once the list refresh has been requested.
     */
    public interface OnCheckChangedListener {
        void checkChanged();
    }

}
