/*
 * Adapts a list of CleanGroup sections into a three-level list of group headers, junk entries and
 * expandable detail rows, and tracks check state and junk sizes. The base class turns flat list
 * positions into (section, item, sub-item) triples and calls getSectionHeaderView, getItemView or
 * getSubitemView, each of which looks up its model through getItem(section, position,
 * subPosition). Checkbox and header clicks are passed as section/position indexes to an
 * ItemCheckListener, which is expected to call check or uncheck and then notifyDataSetChanged. The
 * section order matters: index 0 is sized by totalSize and the others by subSize, and
 * getClearSizeExcludedMem and getSelectedModel address sections 0 to 4 by index.
 */
package unnamed;

import com.androidquery.AQuery;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.PinnedHeaderListView;
import com.fentedex.powerclean.view.CustomTextView;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JunkListAdapter extends NestedSectionedListAdapter {

    public boolean    checkEnabled = false;
    private Context   context;
    private ItemCheckListener checkListener;
    /**
     * The caller's list is kept by reference. Edits made to it elsewhere only show up after
     * notifyDataSetChanged rebuilds the base class's position maps.
     */
    private List<CleanGroup> sections;

    public JunkListAdapter(Context context, List<CleanGroup> items) {
        this.sections = items;
        this.context = context;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Only display items are counted, so rows that a group keeps in getItems or allItems but
        // does not display get no list position.
        return sections.get(section).getDisplayItems().size();
    }

    @Override
    public int getSubItemCountForSectionAndItem(int section, int item) {
        // Only ExpandableCleanModel entries contribute detail rows. The count comes from their
        // display content, so a collapsed entry can report zero.
        if (sections.get(section).getDisplayItems().get(item) instanceof ExpandableCleanModel) {
            return ((ExpandableCleanModel) sections.get(section).getDisplayItems().get(item)).getExpandableDiaplayContent().size();
        }
        return 0;
    }

    @Override
    public PinnedHeaderListView.OnSubViewClickListener getOnSubViewClickListener() {
        return subViewClickListener;
    }

    public void setOnCheckChangedListener(ItemCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        // A subPosition of -1 makes getItem return the display item itself rather than one of its
        // details.
        ContentItem<CleanContent> item = (ContentItem<CleanContent>) getItem(
                section, position, -1);

        // An out-of-range lookup yields an empty View instead of an exception, so the ListView
        // still gets a row.
        if (item == null) {
            return new View(context);
        }

        ItemHolder holder = null;

        // Because the adapter does not override the view type count, a recycled view may be a
        // header or a detail row. The tag stored under R.id.item_type decides whether it can be
        // reused as an item row.
        if (convertView == null || ((Integer) convertView.getTag(R.id.item_type) != itemType)) {
            LayoutInflater mInflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.junk_list_item_view, null);
            holder = new ItemHolder();
            holder.contentView = convertView
                    .findViewById(R.id.content_item);
            holder.nameView = (CustomTextView) convertView
                    .findViewById(R.id.package_name);
            holder.adviceView = (CustomTextView) convertView
                    .findViewById(R.id.package_handle_advice);
            holder.sizeView = (CustomTextView) convertView
                    .findViewById(R.id.package_data_size);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.package_selected);
            holder.expandLabel = convertView.findViewById(R.id.expandable_label);
            // The holder is stored under the layout id key, leaving the plain tag free for the
            // index pair set below.
            convertView.setTag(R.layout.junk_list_item_view, holder);
        } else {
            holder = (ItemHolder) convertView.getTag(R.layout.junk_list_item_view);
        }

        final CleanContent content = item.getContent();

        // The plain tag is rewritten on every bind, so a recycled view's click handler always
        // reports the row it currently shows.
        convertView.setTag(new int[]{section, position});
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The indexes are read from the tag at click time rather than captured, which
                // keeps them right after the view is rebound.
                int[] indexes = (int[]) v.getTag();
                final PinnedHeaderListView pinnedListView = getListView();

                final PinnedHeaderListView.OnItemClickListener onItemClickListener = (PinnedHeaderListView.OnItemClickListener) pinnedListView
                        .getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pinnedListView, null, indexes[0],
                            indexes[1], 0);
                }
            }
        });

        holder.nameView.setText(content.name);

        ImageView iconView = (ImageView) holder.contentView
                .findViewById(R.id.package_icon);

        // The type values are tested before any category, so an item with type 1 gets the system
        // icon whatever its category is. Types 1 and 7 also replace the name set above with the
        // system-cache string.
        if (content.type == 1) {
            iconView.setImageResource(R.drawable.system);
            holder.nameView.setText(R.string.system_cache);
        } else if (content.type == 41) {
            iconView.setImageResource(R.drawable.userjunk);
        } else if (content.type == 7) {
            iconView.setImageResource(R.drawable.system);
            holder.nameView.setText(R.string.system_cache);
        } else if (content.type == 2 || content.type == 3 || content.type == 4 || content.type == 5 || content.type == 6) {
            iconView.setImageResource(R.drawable.folder);
        } else if (content.category == 23) {
            // The AQuery helper is bound to the row view and loads content.path into the
            // package_icon view, with the default app icon as fallback.
            AQuery http = new AQuery(convertView);
            http.id(R.id.package_icon).image(content.path, true, true, 100, android.R.drawable.sym_def_app_icon);
        } else if (content.category == 1) {
            ImageLoader.getInstance().loadApkIcon(content.path, DisplayUtils.dpToPx(context, 40), android.R.drawable.sym_def_app_icon, iconView);
        } else if (content.category == 22) {
            // The callback's run builds a 60x60 micro-kind video thumbnail from the path instead
            // of decoding the file as an image. The garbage drawable is the placeholder.
            ImageLoader.getInstance().loadImage(content.path, R.drawable.garbage, iconView, new ImageLoader.ImageLoadCallback() {
                @Override
                public Bitmap run(String path, Bitmap bitmap) {
                    return DeviceUtils.getVideoThumbnail(path, 60, 60, MediaStore.Video.Thumbnails.MICRO_KIND);
                }

                @Override
                public void onImageLoader(ImageView imageView, String path, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        } else if (content.category == 5) {
            iconView.setImageResource(R.drawable.residual_icon);
        } else if (content.category == 2) {
            if (content.isClipboard) {
                iconView.setImageResource(R.drawable.clipboard);
            } else {
                // The app icon is loaded into the ImageView whether or not content.icon is already set.
                if (content.icon == null) {
                    ImageLoader.getInstance().loadAppIcon(((CleanContent) item.getContent()).packageName, DisplayUtils.dpToPx(context, 40), android.R.drawable.sym_def_app_icon, iconView);
                } else {
                    ImageLoader.getInstance().loadAppIcon(((CleanContent) item.getContent()).packageName, DisplayUtils.dpToPx(context, 40), android.R.drawable.sym_def_app_icon, iconView);
                }
            }
        } else if (content.category == 4) {
            if (content.isClipboard) {
                iconView.setImageResource(R.drawable.clipboard);
            } else {
                ImageLoader.getInstance().loadAppIcon(((CleanContent) item.getContent()).packageName, DisplayUtils.dpToPx(context, 40), android.R.drawable.sym_def_app_icon, iconView);
            }
        } else {
            // Any item that matched no type or category above gets its icon from its package name.
            ImageLoader.getInstance().loadAppIcon(((CleanContent) item.getContent()).packageName, DisplayUtils.dpToPx(context, 40), android.R.drawable.sym_def_app_icon, iconView);
        }
        
        // Visibility and text are set on every bind so that recycled rows never keep the previous
        // item's state.
        holder.adviceView.setVisibility(View.VISIBLE);
        holder.adviceView.setText(content.getAdvice(context, content.adviceType));

        holder.sizeView.setText(FileSizeUtil.valueToDiskSize(content.size));

        holder.checkBox.setVisibility(View.VISIBLE);
        // The checkbox carries its own index pair because its click does not reach the row's click
        // handler.
        holder.checkBox.setTag(new int[]{section, position});
        if (item.checked) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The checkbox has already toggled when this runs, so isChecked is the new state.
        // checkListener must be set through setOnCheckChangedListener before the user taps, or the
        // call fails.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final CheckBox cb = (CheckBox) v;
                        int[] indexes = (int[]) v.getTag();
                        checkListener.onCheckChanged(v, JunkListAdapter.this,
                                indexes[0], indexes[1], cb.isChecked());
                    }
                });
        // The expand marker is hidden by default and only shown for expandable items that are not
        // expanded yet.
        holder.expandLabel.setVisibility(View.INVISIBLE);
        if(item instanceof ExpandableCleanModel) {
            if(((ExpandableCleanModel) item).isExpandableStatus()) {
                holder.expandLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.expandLabel.setVisibility(View.VISIBLE);
            }
        }
        // The type tag is written last, so the next call to getView can tell which layout this
        // view holds.
        convertView.setTag(R.id.item_type, itemType);
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        // Passing -1 for both positions makes getItem return the CleanGroup itself.
        CleanGroup group = (CleanGroup) getItem(section, -1, -1);
        if (group == null) {
            return new View(context);
        }

        SectionHolder holder = null;

        // A view is reused only if its type tag says header. Otherwise the header layout is
        // inflated and its holder is stored under that layout's id.
        if (convertView != null && (int) convertView.getTag(R.id.item_type) == headerType) {
            holder = (SectionHolder) convertView.getTag(R.layout.junk_list_item);
        } else {
            LayoutInflater mInflater = (LayoutInflater) parent
                    .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.junk_list_item, null);
            holder = new SectionHolder();
            holder.groupBar = convertView.findViewById(R.id.group_bar);
            holder.groupName = (CustomTextView) convertView
                    .findViewById(R.id.junk_group_name);
            holder.groupSize = (CustomTextView) convertView
                    .findViewById(R.id.junk_group_size);
            holder.collapseIcon = (ImageView) convertView
                    .findViewById(R.id.junk_group_collaspe);
            holder.checkAllIcon = (ImageView) convertView
                    .findViewById(R.id.junk_group_check_all);
            convertView.setTag(R.layout.junk_list_item, holder);
        }

        // The section index is kept on the bar so the click handler reports the header this view
        // currently shows.
        holder.groupBar.setTag(section);

        holder.groupBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final PinnedHeaderListView pinnedListView = getListView();

                final PinnedHeaderListView.OnItemClickListener onItemClickListener = (PinnedHeaderListView.OnItemClickListener) pinnedListView
                        .getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.onSectionClick(pinnedListView, null, (Integer) v.getTag(), 0);
                }
            }
        });

        holder.groupName.setText(((GroupContent) group
                .getContent()).title);
        holder.groupName.setVisibility(View.VISIBLE);

        // The first section reports its total size, the others their sub size
        if (section != 0) {
            holder.groupSize.setText(FileSizeUtil.valueToDiskSize(((GroupContent)group.getContent()).subSize));
        } else {
            holder.groupSize.setText(FileSizeUtil.valueToDiskSize(((GroupContent)group.getContent()).totalSize));
        }

        // The shadow only appears under an expanded group that has items. Collapsed or empty
        // groups hide it.
        if (group.expanded) {
            if (group.getItems().size() > 0) {
                convertView.findViewById(R.id.item_shadow).setVisibility(
                        View.VISIBLE);
            }
            else {
                convertView.findViewById(R.id.item_shadow).setVisibility(
                        View.INVISIBLE);
            }
            holder.collapseIcon.setBackgroundDrawable(FontIconDrawable
                    .inflate(context, R.xml.font_icon56));
        } else {
            convertView.findViewById(R.id.item_shadow).setVisibility(
                    View.INVISIBLE);
            holder.collapseIcon.setBackgroundDrawable(FontIconDrawable
                    .inflate(context, R.xml.font_icon55));
        }

        holder.checkAllIcon.setVisibility(View.VISIBLE);
        holder.checkAllIcon.setTag(new int[]{section, -1});
        // checkState 0 shows the unchecked drawable, 1 shows other_check, and any other value
        // shows checked.
        if (group.checkState == 0) {
            holder.checkAllIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.unchecked));
        } else if (group.checkState == 1) {
            holder.checkAllIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.other_check));
        } else {
            holder.checkAllIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.checked));
        }

        // The tag holds [section, -1]; the -1 is the whole-group position that check and uncheck
        // understand.
        holder.checkAllIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int[] indexes = (int[]) v.getTag();
                        checkListener.onCheckTitleChanged(v, JunkListAdapter.this,
                                indexes[0], indexes[1]);
                    }
                });

        convertView.setTag(R.id.item_type, headerType);
        return convertView;
    }

    @Override
    public int getClickSubViewResId() {
        // This id names the sub-view whose clicks the list view reports through the sub-view click
        // listener.
        return R.id.check_layout;
    }

    /**
     * Resolves one of three levels. An itemPosition of -1 gives the CleanGroup, a subPosition of
     * -1 gives a display item, and anything else gives an entry of an ExpandableCleanModel's
     * display content, or null for other item types.
     */
    @Override
    public Object getItem(int section, int itemPosition, int subPosition) {
        try {
            if (itemPosition == -1) {
                if (sections.size() < section) {
                    return null;
                }

                return sections.get(section);
            } else if (subPosition == -1) {
                if (sections.size() < section) {
                    return null;
                }
                if (sections.get(section).getDisplayItems().size() < itemPosition) {
                    return null;
                }
                return sections.get(section).getDisplayItems().get(itemPosition);
            }
            if (sections.size() < section) {
                return null;
            }
            if (sections.get(section).getDisplayItems().size() < itemPosition) {
                return null;
            }
            if (sections.get(section).getDisplayItems().get(itemPosition) instanceof ExpandableCleanModel) {
                return ((ExpandableCleanModel) sections.get(section).getDisplayItems().get(itemPosition)).getExpandableDiaplayContent().get(subPosition);
            }
        } catch (Exception e) {
            // Any exception thrown by the lookups, such as an index at or past a list's end, is
            // caught and turned into null. The view methods rely on that null.
            return null;
        }
        return null;

    }

    @Override
    public long getItemId(int section, int position, int subPosition) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    /**
     * With position -1, checks the group and every item in allItems. Otherwise it checks one entry
     * of getItems and rescans allItems to decide the group's own state. Any exception is
     * swallowed.
     */
    public void check(int section, int position) {
        try {
            CleanGroup group = (CleanGroup) getItem(
                    section, -1, -1);

            if (group == null) {
                return;
            }

            if (position != -1) {

                List<ContentItem<CleanContent>> items = group.getItems();

                // A position past the end of getItems is ignored, but the group state is still
                // recomputed below.
                if (items != null && items.size() > position) {
                    ContentItem<CleanContent> item = items
                            .get(position);
                    item.setCheckStatus(true);
                }

                // The group becomes checked only when every item in allItems is checked. For
                // example, with three items of which one is still unchecked, the group stays
                // unchecked.
                boolean allChecked = true;
                for (ContentItem<CleanContent> tmpItem : group.allItems) {
                    if (!tmpItem.isCheckStatus()) {
                        allChecked = false;
                        break;
                    }
                }

                group.setCheckStatus(allChecked);
            } else {
                group.setCheckStatus(true);
                for (ContentItem<CleanContent> item : group.allItems) {
                    item.setCheckStatus(true);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * The reverse of check. Unchecking a single item always clears the group's status, because one
     * unchecked item means the group is no longer fully checked.
     */
    public void uncheck(int section, int position) {
        try{
            CleanGroup group = (CleanGroup) getItem(
                    section, -1, -1);

            if (group == null) {
                return;
            }

            if (position == -1) {
                group.setCheckStatus(false);

                for (ContentItem<CleanContent> item : group.allItems) {
                    item.setCheckStatus(false);
                }
            } else {

                List<ContentItem<CleanContent>> items = group.getItems();

                if (items != null && items.size() > position) {
                    ContentItem<CleanContent> item = items.get(position);
                    item.setCheckStatus(false);
                }

                group.setCheckStatus(false);
            }
        }catch (Exception e){}
    }

    /**
     * Uses the same rule as the section headers. For example, section 0 with totalSize 500 and
     * sections 1 and 2 with subSize 200 and 100 give 800.
     */
    public long getTotalJunkSize() {
        long totalSize = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (i == 0) {
                totalSize += ((GroupContent) sections
                        .get(i).getContent()).totalSize;
            } else {
                totalSize += ((GroupContent) sections
                        .get(i).getContent()).subSize;
            }
        }
        return totalSize;
    }

    /**
     * Adds the selected junk size each group reports, so it changes as items are checked or
     * unchecked.
     */
    public long getSelectedJunkSize() {
        long totalSize = 0;
        for (CleanGroup group : sections) {
            totalSize += group.getSelectedJunkSize();
        }
        return totalSize;
    }

    /**
     * Sums the selected size of every section, records a rounded size per labelled section and the
     * total in the analytics map, and then returns the total minus the selected size of the last
     * section visited.
     */
    public long getClearSizeExcludedMem() {
        Map<String, String> map = new HashMap<String, String>();
        long totalSize = 0;
        long memory = 0;
        try {
            for (int i = 0; i < sections.size(); i++) {
                // memory keeps the last section's value after the loop, and that value is
                // subtracted in the return. With five sections it is section 4's selected size.
                memory = sections.get(i).getSelectedJunkSize();
                totalSize += memory;

                String cateName = null;
                if (i == 0) {
                    cateName = "Cache Junk";
                } else if (i == 1) {
                    cateName = "Obsolete APKs";
                } else if (i == 2) {
                    cateName = "Residual Junk Files";
                } else if (i == 3) {
                    cateName = "AD Cache";
                } else if (i == 4) {
                    cateName = "Memory Junk";
                }
                
                // Sizes are reported rounded up to the next 100MB step
                if(cateName != null){
                    if(memory == 0){
                        map.put(cateName, "0MB");
                    }else{
                        // Uses integer division of bytes by 100 MiB, plus one. For example, 150
                        // MiB gives 1 + 1, so "<200MB", and exactly 100 MiB also gives "<200MB".
                        map.put(cateName, "<" + (memory/(100*1024*1024) + 1) + "00MB");
                    }
                }
            }
            
            if(totalSize == 0){
                map.put("Total", "0MB");
            }else{
                map.put("Total", "<" + (totalSize/(100*1024*1024) + 1) + "00MB");
            }
            
            // The event is only logged if no IndexOutOfBoundsException was thrown while building
            // the map.
            AnalyticsLogger.doJunckClean(map);
        }catch (IndexOutOfBoundsException e){}
        
        // If an exception stopped the loop early, totalSize and memory hold only the sections
        // summed so far.
        return totalSize - memory;
    }

    /**
     * The item is removed from every section, because the caller does not say which group it
     * belongs to.
     */
    public void cleanSelectedJunk(ContentItem<CleanContent> item) {
        for (int i = 0; i < sections.size(); i++) {
            JunkListAdapter.this.sections.get(i).remove(item);
            // The adapter is notified once for each section inside the loop. Each notification
            // clears the base class's position maps, which are rebuilt when the count is next
            // requested.
            this.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEmpty() {
        int totalItemCount = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int sectionCount = getCountForSection(i);
            totalItemCount += sectionCount;
        }
        if (totalItemCount == 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs at least four sections, and five when the SDK level is below 26, or get throws. On
     * level 26 and above a fifth section's selection is left out.
     */
    public List<ContentItem<CleanContent>> getSelectedModel() {
        List<ContentItem<CleanContent>> selectedList = new ArrayList<ContentItem<CleanContent>>();
        selectedList.addAll((sections.get(0).getSelectedItem()));
        selectedList.addAll((sections.get(1).getSelectedItem()));
        selectedList.addAll((sections.get(2).getSelectedItem()));
        selectedList.addAll((sections.get(3).getSelectedItem()));
        if (Build.VERSION.SDK_INT < 26) {
            selectedList.addAll((sections.get(4).getSelectedItem()));
        }

        return selectedList;
    }

    /**
     * Receives the indexes from the row checkbox and from a header's check-all icon. For the
     * header icon, subPosition is -1.
     */
    public static interface ItemCheckListener {

        void onCheckChanged(View v, JunkListAdapter adapter, int section, int subPosition, boolean checked);

        void onCheckTitleChanged(View v, JunkListAdapter adapter, int section, int subPosition);

    }

    /**
     * Holds the looked-up views of an item row, so binding a recycled row needs no further
     * findViewById for these fields.
     */
    public class ItemHolder {
        public View       contentView;
        public CustomTextView nameView;
        public CustomTextView adviceView;
        public CustomTextView sizeView;
        public CheckBox                 checkBox;
        public View expandLabel;
    }

    /**
     * Holds the views of a section header that getSectionHeaderView rebinds on every call.
     */
    public class SectionHolder {
        public View groupBar;
        public CustomTextView groupName;
        public CustomTextView groupSize;
        public ImageView       collapseIcon;
        public ImageView       checkAllIcon;
    }

    /**
     * Holds the views of a detail row. It is stored on the view under the junk_detail layout id.
     */
    public class DetailHolder {
        public ImageView icon;
        public TextView   description;
        public TextView   size;
    }

    @Override
    public View getSubitemView(int section, int position, int subPosition, View convertView, ViewGroup parent) {
        // All three indexes are given, so getItem returns a CleanContent.Detail from the item's
        // expandable display content.
        CleanContent.Detail detail = (CleanContent.Detail) getItem(
                section, position, subPosition);
        if (detail == null) {
            // Unlike item and header rows, a missing detail throws an exception instead of
            // returning a blank view.
            throw new NullPointerException(
                    "JunkListDetail item is null, position is " + position
                            + "section is " + section + "subPosition is " + subPosition + ", please check it.");
        }

        DetailHolder holder;

        // The type tag is unboxed here, so a recycled view is expected to carry an R.id.item_type
        // tag.
        if (convertView == null || ((int) convertView.getTag(R.id.item_type) != subItemType)) {
            LayoutInflater mInflater = (LayoutInflater) parent
                    .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.junk_detail, null);
            holder = new DetailHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.junk_detail_icon);
            holder.description = (TextView) convertView
                    .findViewById(R.id.junk_detail_desc);
            holder.size = (TextView) convertView
                    .findViewById(R.id.junk_detail_size);
            convertView.setTag(R.layout.junk_detail, holder);
        } else {
            holder = (DetailHolder) convertView.getTag(R.layout.junk_detail);
        }

        // A detail with a path gets its icon through loadAppIcon with that path. A detail without
        // one gets the garbage drawable directly.
        if (detail.path != null) {
            ImageLoader.getInstance().loadAppIcon(detail.path, DisplayUtils.dpToPx(context, 40), R.drawable.garbage, holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.garbage);
        }

        holder.description
                .setText(detail.description);
        holder.size
                .setText(FileSizeUtil.valueToDiskSize(detail.size));
        convertView.setTag(R.id.item_type, subItemType);
        return convertView;
    }

}
