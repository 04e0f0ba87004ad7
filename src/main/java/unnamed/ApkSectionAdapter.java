/*
 * Feeds a pinned-header list with sections of app records, where each ApkSection becomes a header
 * row with its items as rows below it, all addressed by (section, position) and position -1
 * meaning the header itself. Row and header views store their coordinates in view tags. Taps go to
 * the OnItemClickListener of the list from getListView, or to the listener set through
 * setOnCheckChangedListener. check and uncheck keep each section's own check flag in step with its
 * items. getSelectedItems, getSelectedSize and the remove methods read or edit one section list,
 * held by reference from the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.PinnedHeaderListView;
import com.fentedex.powerclean.view.PinnedHeaderListView.OnItemClickListener;
import com.fentedex.powerclean.view.PinnedHeaderListView.OnSubViewClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApkSectionAdapter extends SectionedListAdapter {

    /**
     * Held by reference from the caller; removeItem and removeByPath edit this same list, and
     * getContents hands it back as is.
     */
    private List<ApkSection> sections;

    private Context context;

    private StorageHelper storageHelper;
    private int mode = 0;
    private OnSettingListener settingListener;
    /**
     * Pixel size of the description text as inflated from the layout, captured on each inflation
     * so rows without flags 1 can undo the 12dip size that flags 1 rows set on a view that is
     * later recycled.
     */
    private float descTextSize;

    public ApkSectionAdapter(Context context, List<ApkSection> sections) {
        this(context, sections, 0);
    }

    public ApkSectionAdapter(Context context, List<ApkSection> sections,
            int mode) {
        this.sections = sections;
        this.context = context;
        this.storageHelper = new StorageHelper(context);
        this.mode = mode;
    }

    @Override
    public Object getItem(int section, int position) {
        // Position -1 addresses the section header, so this returns the ApkSection itself; any
        // other position indexes into that section's items.
        if (position == -1)
            return sections.get(section);
        else
            return sections.get(section).getItems().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getCountForSection(int section) {
        return sections.get(section).getItems().size();
    }

    @Override
    public View getItemView(final int section, final int position,
            View convertView, ViewGroup parent) {
        // Rows are ProcessAdapter items whose content is the AppRecord shown; the item's
        // checkStatus drives the check box further down.
        final ProcessAdapter item = (ProcessAdapter) getItem(section, position);
        final AppRecord content = item.getContent();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.apk_manager_item, null);
            descTextSize = ((TextView) convertView.findViewById(R.id.apk_desc)).getTextSize();
        }

        // The tag is rewritten on every bind because a recycled view may have shown another row;
        // the click handler reads it back instead of capturing section and position.
        convertView.setTag(new int[] {
                section, position
        });
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int[] tag = (int[]) arg0.getTag();
                PinnedHeaderListView listView = getListView();
                OnItemClickListener clickListener = (OnItemClickListener) listView
                        .getOnItemClickListener();
                // Forwards section and position from the tag to the list's own item click
                // listener; the tap is dropped when no listener is set.
                if (clickListener != null) {
                    clickListener.onItemClick(listView, null, tag[0], tag[1],
                            0);
                }
            }
        });
        ImageView iconView = (ImageView) convertView
                .findViewById(R.id.package_icon);
        if (content != null) {
            // For flags 1 rows the icon is used as returned, even when null; other rows fall back
            // to the platform's default app icon.
            if (content.flags == 1) {
                iconView.setImageDrawable(content.getPro_icon());
            } else {
                Drawable icon = content.getPro_icon();
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else {
                    iconView.setImageResource(android.R.drawable.sym_def_app_icon);
                }
            }
        } else {
            iconView.setImageResource(android.R.drawable.sym_def_app_icon);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.apk_name);

        nameView.setText(content.getName());
        TextView descView = (TextView) convertView.findViewById(R.id.apk_desc);

        if (content.flags == 1) {
            String string = "";
            if (content.extraMap != null) {
                if (content.extraMap.containsKey(Intent.ACTION_BOOT_COMPLETED)
                        && content.extraMap.get(Intent.ACTION_BOOT_COMPLETED) != null
                        && content.extraMap.get(Intent.ACTION_BOOT_COMPLETED)
                                .size() > 0) {
                    string = context.getString(R.string.boot_auto);
                }

                if (!TextUtils.isEmpty(string)) {
                    string += ", "
                            + context.getString(R.string.after_auto);
                } else {
                    string += context.getString(R.string.after_auto);
                }
            }
            // This 12dip size stays on the view until a later non-flags-1 bind restores
            // descTextSize.
            descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            descView.setText(string);
        } else if (content.isBackuped()) {
            // Backed-up records read "[<backup_first>] <ver_prefix> <version name>"; others show
            // the same text without the bracketed part.
            descView.setText(String.format(
                    "[%s] %s %s",
                    context.getString(R.string.backup_first),
                    context.getString(R.string.ver_prefix),
                    content.getCurrentVerName()));
        } else {
            descView.setText(String.format("%s %s",
                    context.getString(R.string.ver_prefix),
                    content.getCurrentVerName()));
        }

        // For flags 1 rows, the size and check box are hidden and the description becomes a tap
        // target. Its label follows content.hidden, and a tap hands this item to settingListener,
        // if one is set.
        if (content.flags == 1) {
            convertView.findViewById(R.id.apk_size).setVisibility(View.GONE);
            convertView.findViewById(R.id.apk_check).setVisibility(View.GONE);

            if (content.hidden) {
                descView.setText(R.string.disable);
            } else {
                descView.setText(R.string.enable);
            }
            descView.setTag(Integer.valueOf(position));
            descView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (settingListener != null) {
                        // Hands over the item captured at bind time, not the position stored in
                        // the tag.
                        settingListener.onSetting(item);
                    }
                }
            });
        } else {
            convertView.findViewById(R.id.apk_size).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.apk_check).setVisibility(View.VISIBLE);
            // COMPLEX_UNIT_PX is needed because getTextSize returned pixels; passing that value as
            // dip would scale it a second time.
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);
            // Clears the listener and clickability that a flags 1 bind may have left on this
            // recycled view, so the description stops reacting to taps.
            descView.setOnClickListener(null);
            descView.setClickable(false);

            TextView tv_apk_size = (TextView) convertView
                    .findViewById(R.id.apk_size);
            tv_apk_size.setText(FileSizeUtil.valueToDiskSize(content
                    .getApkSize()));
        }

        CheckBox cb = (CheckBox) convertView.findViewById(R.id.apk_check);
        cb.setTag(new int[] {
                section, position
        });
        if (item.checkStatus) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int[] tag = (int[]) v.getTag();
                // checkListener is called without a null check, for rows here and for headers
                // below, so setOnCheckChangedListener has to run before any check box can be
                // tapped; the boolean is the box's state after the tap toggled it.
                checkListener.onCheckChanged(v, ApkSectionAdapter.this,
                        tag[0], tag[1], cb.isChecked());
            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView,
            ViewGroup parent) {
        // Headers read the ApkSection through position -1, then take icon, title, type, count and
        // size from its ApkSectionHeader.
        final ApkSection item = (ApkSection) getItem(section, -1);
        final ApkSectionHeader content = item.getContent();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.apkfiles_section, null);
        }

        // The section index in the tag lets the click handler report the section this recycled
        // header currently shows.
        convertView.setTag(Integer.valueOf(section));
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PinnedHeaderListView listView = getListView();
                OnItemClickListener clickListener = (OnItemClickListener) listView
                        .getOnItemClickListener();
                if (clickListener != null) {
                    clickListener.onSectionClick(listView, null,
                            (Integer) arg0.getTag(), 0);
                }
            }
        });
        // header image & name
        ImageView categoryView = (ImageView) convertView
                .findViewById(R.id.header_image);
        categoryView.setImageResource(content.iconResId);
        TextView categoryName = (TextView) convertView
                .findViewById(R.id.header_name);
        categoryName.setText(content.titleResId);
        // Only type 0 headers show the count and size line and the select-all box; INVISIBLE keeps
        // the text's space in the layout while GONE removes the box entirely.
        if (content.type != 0) {
            convertView.findViewById(R.id.header_number_and_size).setVisibility(
                    View.INVISIBLE);
            convertView.findViewById(R.id.all_check).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.header_number_and_size).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.all_check).setVisibility(View.VISIBLE);
            TextView tv_apk_num_size = (TextView) convertView
                    .findViewById(R.id.header_number_and_size);
            // For a count of 3 this reads "3 APKs", a space and a tab, then the formatted size.
            tv_apk_num_size.setText(String.valueOf(content.count) + " APKs" + " \t"
                    + FileSizeUtil.valueToDiskSize(content.size));
        }
        CheckBox check = (CheckBox) convertView
                .findViewById(R.id.all_check);
        // Position -1 marks the select-all box, so the listener can pass these values straight to
        // check or uncheck to flip the whole section.
        check.setTag(new int[] {
                section, -1
        });
        if (item.checkStatus) {
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }
        check.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int[] tag = (int[]) v.getTag();
                checkListener.onCheckChanged(v, ApkSectionAdapter.this,
                        tag[0], tag[1], cb.isChecked());
            }
        });
        return convertView;
    }

    /**
     * Receives every row and header check box tap; no default is set.
     */
    private OnCheckChangedListener checkListener;

    public interface OnCheckChangedListener {
        public void onCheckChanged(View v, ApkSectionAdapter apkSectionAdapter,
                int section, int position, boolean check);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener l) {
        checkListener = l;
    }

    @Override
    public OnSubViewClickListener getOnSubViewClickListener() {
        return subViewClickListener;
    }

    @Override
    public int getClickSubViewResId() {
        // Reports the header's select-all box as the separately clickable sub-view.
        return R.id.all_check;
    }

    public List<ApkSection> getContents() {
        return sections;
    }

    /**
     * A single row is checked, then the section flag is set true only if every item is now
     * checked; with three items of which two were checked, checking the third checks the section.
     * Position -1 checks the section and all of its items.
     */
    public void check(int section, int position) {
        ApkSection header = (ApkSection) getItem(section, -1);
        // 需要勾选的是单个的
        if (position != -1) {
            ContentItem<AppRecord> item = (ContentItem<AppRecord>) getItem(
                    section, position);
            item.setCheckStatus(true);
            boolean checkAll = true;
            for (ContentItem<AppRecord> temp : header.items) {
                if (!temp.isCheckStatus()) {
                    checkAll = false;
                    break;
                }
            }
            header.setCheckStatus(checkAll);
        } else {
            header.setCheckStatus(true);
            // 全部设为选中状态
            for (ContentItem<AppRecord> item : header.items) {
                item.setCheckStatus(true);
            }
        }
    }

    /**
     * Unchecking any single row always clears the section flag, since the section can no longer be
     * fully checked; position -1 clears the section and all its items.
     */
    public void uncheck(int section, int position) {
        ApkSection header = (ApkSection) getItem(section, -1);
        if (position == -1) {
            header.setCheckStatus(false);
            // 全部设为未选中状态
            for (ContentItem<AppRecord> item : header.items) {
                item.setCheckStatus(false);
            }
        } else {
            ContentItem<AppRecord> item = (ContentItem<AppRecord>) getItem(
                    section, position);
            item.setCheckStatus(false);
            header.setCheckStatus(false);
        }
    }

    /**
     * Sum of each section's own selected size; an empty list gives 0.
     */
    public long getSelectedSize() {
        long result = 0;
        for (ApkSection apkSection : sections) {
            result += apkSection.getSelectedSize();
        }
        return result;
    }

    /**
     * Collects checked items in section order, then item order, into a new list; only item flags
     * count, section flags are not read.
     */
    public List<ContentItem<AppRecord>> getSelectedItems() {
        List<ContentItem<AppRecord>> selected = new ArrayList<ContentItem<AppRecord>>();
        for (ApkSection apkSection : sections) {
            for (ContentItem<AppRecord> item : apkSection.getItems()) {
                if (item.isCheckStatus()) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    /**
     * Removes the item from every section that holds it, then drops sections left with no items so
     * getSectionCount no longer counts them.
     */
    public void removeItem(ContentItem<AppRecord> item) {
        for (ApkSection apkSection : sections) {
            if (apkSection.contain(item)) {
                apkSection.remove(item);
            }
        }
        try {
            // An explicit Iterator is needed because removing from the list inside a for-each loop
            // would throw ConcurrentModificationException.
            Iterator<ApkSection> iterator=sections.iterator();
            while (iterator.hasNext()){
                ApkSection section = iterator.next();
                if (section.getItems().size()==0){
                    iterator.remove();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delegates to each section; unlike removeItem, sections emptied here stay in the list.
     */
    public void removeByPath (String path){
        for (ApkSection apkSection : sections) {
            apkSection.removeByPath(path);
        }
    }

    /**
     * True for a null or empty list, or when every section has no items; the first non-empty
     * section ends the scan with false.
     */
    public boolean isNull() {

        if (sections == null || sections.size() == 0) {
            return true;
        }
        for (ApkSection apkSection : sections) {
            if (apkSection.items.size() > 0) {
                return false;
            }
        }

        return true;

    }

    /**
     * Called with a flags 1 row's item when its description is tapped.
     */
    public interface OnSettingListener {
        public void onSetting(ContentItem<AppRecord> item);
    }
}
