/*
 * Binds a list of FileSection objects to a pinned-header list: each section is drawn as a header
 * with its name, byte size, expand icon and tri-state checkbox, followed by rows of three
 * thumbnail cells. Rows are built from each section's display items, while check states, counts
 * and totals use its full item list. Tapping a cell's check area flips one item and recomputes the
 * section's state, and tapping a header's check area sets or clears every item in the section.
 * Both handlers refresh the list and then call the registered CheckListener, and getSelectedModels
 * removes selected items and emptied sections from the shared list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.DetailSimilarImageActivity;
import com.fentedex.powerclean.view.PinnedHeaderListView;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows each FileSection as a pinned header followed by rows of three thumbnails. An item's check
 * state lives on CategorizedFileItem.selected, and a header's on the section's CacheItem.type.
 */
public class ImageSectionAdapter extends SectionedListAdapter   {

    /**
     * Called after every item or header check toggle, once the adapter has already been refreshed.
     */
    public static interface  CheckListener{
        public void checkChanged();
    }

    /**
     * Cell view references, gathered again for each cell on every bind rather than stored as a
     * view tag.
     */
    class ViewHolder {
        ImageView thumbnail;
        TextView checkIcon;
        View checkLayout;
        ImageView playIcon;

    }


    /**
     * Cells per row: it sets the row's weight sum and the cell loops, while the row and index math
     * in getCountForSection and getItemView uses a literal 3.
     */
    private int columns = 3;
    /**
     * The constructor stores the caller's list itself, so removals in getSelectedModels also
     * change that list.
     */
    private List<FileSection> sections = null;
    private Context context = null;
    private CheckListener listener = null;
    private ListView listView = null;

    public ImageSectionAdapter(Context context, ArrayList<FileSection> dataList, ListView list) {
        super();
        sections = dataList;
        this.context = context;
        listView = list;
    }

    @Override
    public Object getItem(int section, int position) {
        // Position -1 stands for the header and returns the section itself; both click handlers
        // use it to reach the section by index.
        if (position == -1)
        {
            return  sections.get(section);
        }
        else{
            // Any other position indexes display items directly, not rows; getItemView does its
            // own row-to-item math instead of calling this.
            return sections.get(section).getDisplayItems().get(position);
        }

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
        // Rows needed at three cells each, rounded up: 7 display items give 7 / 3 = 2 plus 1 for
        // the remainder, so 3 rows; 6 items give exactly 2, and an empty section gives 0.
        int count = 0;
        count = sections.get(section).getDisplayItems().size();
        if (count % 3 > 0)
        {
            count = count / 3 + 1;
        }
        else{
            count = count / 3;
        }
        return count;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout;
        // A new row is a horizontal LinearLayout holding three equally weighted cells; a recycled
        // row already has them and only gets its padding reset, because the first and last rows
        // change top and bottom padding further down.
        if (convertView == null){
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            layout.setWeightSum(columns);
            layout.setPadding(DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 0), DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 0));
            for (int i = 0; i < columns; i++) {

                View view = inflater.inflate(R.layout.image_item_layout, null);

                view.setPadding(DisplayUtils.dpToPx(context, 4), DisplayUtils.dpToPx(context, 4), DisplayUtils.dpToPx(context, 4), DisplayUtils.dpToPx(context, 4));

                // Each cell needs width 0, weight 1 and wrap-content height so the weight sum of 3
                // splits the row evenly; params are created when absent and patched only when they
                // differ.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

                if (params == null) {
                    view.setLayoutParams(new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                } else {
                    boolean changed = (params.weight != 1.0f) || (params.width != 0) || (params.height != ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (changed) {
                        params.width = 0;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.weight = 1.0f;
                        view.setLayoutParams(params);
                    }
                }

                layout.addView(view);

            }
        }
        else{
            layout = (LinearLayout) convertView;
            layout.setPadding(DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 0), DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 0));
        }
        // Cell i of row position shows display item position * 3 + i, so row 2, cell 1 shows item
        // 7.
        for (int i = 0; i < columns; i++) {
            View targetView = layout.getChildAt(i);
            final ViewHolder holder = new ViewHolder();
            holder.thumbnail = (ImageView) targetView.findViewById(R.id.image);
            holder.checkIcon = (TextView) targetView.findViewById(R.id.check);
            holder.checkLayout = targetView.findViewById(R.id.rl_check);
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.playIcon = (ImageView) targetView.findViewById(R.id.play);

            holder.thumbnail.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            int total = sections.get(section).getDisplayItems().size();
            // Only cells backed by an item are bound; in a 7-item section, row 2 binds cell 0
            // (item 6) and blanks cells 1 and 2.
            if (total > (position * 3 + i)) {
                // The section's first item adds 4dp of top padding to its row.
                if ((position * 3 + i) == 0) {
                    layout.setPadding(DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 4), DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 0));
                }

                // The last item adds 4dp of bottom padding and keeps the top padding just set, so
                // a one-item section gets both.
                if ((position * 3 + i) == (sections.get(section).getDisplayItems().size() - 1)) {
                    layout.setPadding(DisplayUtils.dpToPx(context, 8), layout.getPaddingTop(), DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 4));
                }

                // Display items are ContentItem wrappers whose content is cast to
                // CategorizedFileItem; any other content type throws here.
                final ContentItem item = (ContentItem) sections.get(section).getDisplayItems().get(position * 3 + i);
                final CategorizedFileItem obj = (CategorizedFileItem) item.getContent();
                // Videos show the play overlay and take their thumbnail from a frame that
                // MediaMetadataRetriever grabs inside the loader callback.
                if (obj.type == FileCategory.VIDEO) {
                    holder.thumbnail.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.VISIBLE);

                    try {

                        // The loader gets the path, the default_img resource, the target view and
                        // a callback whose run builds the bitmap and whose onImageLoader sets it
                        // on the view.
                        ImageLoader.getInstance().loadImage(obj.path, R.drawable.default_img, holder.thumbnail, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public Bitmap run(String path, Bitmap bitmap) {
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                try {
                                    mmr.setDataSource(path);
                                    // If setting the source or grabbing the frame throws, the
                                    // bitmap argument that was passed in is returned unchanged.
                                    bitmap = mmr.getFrameAtTime();
                                } catch (Exception e) {
                                } finally {
                                    try {
                                        // Release sits in finally so the retriever is freed
                                        // whether or not grabbing the frame succeeded; errors from
                                        // release are ignored.
                                        mmr.release();
                                    } catch (Exception e) {
                                    }
                                }
                                return bitmap;
                            }

                            @Override
                            public void onImageLoader(ImageView imageView, String imgPath, Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Throwable e) {
                        // If starting the load throws anything, the default_img bitmap is set
                        // directly; the cast expects that resource to load as a BitmapDrawable.
                        BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(
                                R.drawable.default_img);
                        holder.thumbnail.setImageBitmap(d.getBitmap());
                    }

                }
                else if(obj.type == FileCategory.IMAGE)
                {
                    holder.thumbnail.setVisibility(View.VISIBLE);
                    try {

                        ImageLoader.getInstance().loadImage(obj.path, R.drawable.default_img, holder.thumbnail, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public Bitmap run(String path, Bitmap bitmap) {
                                try{
                                    // Target width is 64dp converted to pixels for the current
                                    // screen density.
                                    final int IMAGE_MAX_SIZE = DisplayUtils.dpToPx(context, 64);
                                    BitmapFactory.Options o = new BitmapFactory.Options();
                                    // The first pass reads only the image's dimensions into the
                                    // options, without decoding pixels.
                                    o.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(path, o);

                                    int scale = o.outHeight;
                                    // Only images wider than the target are subsampled: a 1000 px
                                    // wide image with a 128 px target gives scale round(7.81) = 8,
                                    // so the second pass keeps one pixel in eight on each axis.
                                    // Narrower images are decoded at full size.
                                    if (o.outWidth > IMAGE_MAX_SIZE) {
                                        scale = Math.round((float) o.outWidth / IMAGE_MAX_SIZE);

                                        o.outWidth = IMAGE_MAX_SIZE;
                                        o.outHeight = o.outHeight / scale;
                                        o.inSampleSize = scale;
                                    }

                                    o.inJustDecodeBounds = false;
                                    // The second pass decodes the pixels with the chosen sample
                                    // size; if it throws, the bitmap argument is returned
                                    // unchanged.
                                    bitmap = BitmapFactory.decodeFile(path, o);
                                }catch(Exception e)
                                {
                                }

                                return bitmap;
                            }

                            @Override
                            public void onImageLoader(ImageView imageView, String imgPath, Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Throwable e) {
                        BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(
                                R.drawable.default_img);
                        holder.thumbnail.setImageBitmap(d.getBitmap());
                    }
                }

                // The check icon is set from the selected flag on every bind, so a recycled cell
                // always shows the current item's state.
                if (obj.selected) {
                    holder.checkIcon.setBackgroundResource(R.drawable.checked);
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.selector_picture_checked);
                }

                // The item and its section index go in the tag, and the click handler reads them
                // back from the clicked view.
                holder.checkLayout.setTag(new Object[]{obj, section});
                holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Object[] localZoneItems = (Object[]) view.getTag();
                        int s = (Integer) localZoneItems[1];
                        CategorizedFileItem cacheItem = (CategorizedFileItem) localZoneItems[0];
                        View checkView = view.findViewById(R.id.check);
                        // Only this item is flipped; its icon changes at once, and the header
                        // catches up when the list is refreshed below.
                        cacheItem.selected = !cacheItem.selected;
                        if (cacheItem.selected) {
                            checkView.setBackgroundResource(R.drawable.checked);
                        } else {
                            checkView.setBackgroundResource(R.drawable.selector_picture_checked);
                        }
                        FileSection cacheSection = (FileSection) getItem(s, -1);

                        // Scans the section's full item list, not its display items; both flags
                        // start true, so an empty list counts as all selected and gets type 2.
                        boolean allSelected = true;
                        boolean unSelected = true;
                        for (ContentItem<CategorizedFileItem> resListItem : cacheSection.items) {
                            if (resListItem.getContent().selected == false) {
                                allSelected = false;
                            } else {
                                unSelected = false;
                            }
                        }
                        // section check state: 0 unchecked, 1 partly checked, 2 checked
                        if (allSelected)
                        {
                            cacheSection.getContent().type = 2;
                        }
                        else if(unSelected)
                        {
                            cacheSection.getContent().type = 0;
                        }
                        else
                        {
                            cacheSection.getContent().type = 1;
                        }

                        // Refreshing first lets the header redraw with its new state before the
                        // listener reacts to the changed selection.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.checkChanged();
                        }
                    }
                });
                // Copies the loop index into a final variable so the click handler can rebuild
                // this cell's display position.
                final int j = i;
                targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategorizedFileItem item = (CategorizedFileItem) obj;
                        if (item.type == FileCategory.VIDEO) {
                            Intent video_intent = new Intent(Intent.ACTION_VIEW);
                            video_intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // NEW_TASK lets the activity start from a context that is not an
                            // Activity, but the failure toast below still casts context to
                            // Activity.
                            video_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Uri uri = Uri.fromFile(new File(item.path));

                            video_intent.setDataAndType(uri, "video/*");
                            try {
                                context.startActivity(video_intent);
                            } catch (Exception ex) {
                                ToastUtils.showToast((Activity) context, context.getString(R.string.no_app_to_open));
                            }
                        } else if (item.type == FileCategory.IMAGE) {
                            Intent intent = new Intent(context, DetailSimilarImageActivity.class);
                            // Every item in the section's full list, not just the displayed ones,
                            // is copied as a path and selected-flag pair for the detail screen.
                            ArrayList<PathCheckItem> items = new ArrayList<PathCheckItem>();
                            FileSection section2 = sections.get(section);
                            List preItems = section2.getItems();
                            for(int i =0;i< preItems.size();i++ )
                            {
                                ContentItem<CategorizedFileItem> item2 = (ContentItem<CategorizedFileItem>)preItems.get(i);
                                CategorizedFileItem c = item2.getContent();
                                items.add(new PathCheckItem(c.path, c.selected));
                            }
                            intent.putExtra("action", "com.powerclean.fentedex.specialclean.picture");
                            intent.putExtra("image_data", (Serializable) items);
                            // Index of the tapped cell among the section's display items: row 1,
                            // cell 2 gives 1 * 3 + 2 = 5.
                            intent.putExtra("image_position", position * 3 + j );
                            SharedPreferences preference = context.getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE);
                            // The language setting is read from private preferences, with DEFAULT
                            // when it is unset, and sent along as an extra.
                            String lan = preference.getString("lion_language","DEFAULT");
                            intent.putExtra("image_language",lan);
                            try {
                                context.startActivity(intent);
                            } catch (Exception ex) {
                                ToastUtils.showToast((Activity) context, context.getResources().getString(R.string.no_app_to_open));
                            }

                        }

                    }
                });
            } else {
                // A cell with no item is blanked and its click handler removed, so a recycled row
                // cannot open the item it showed before.
                holder.thumbnail.setVisibility(View.INVISIBLE);
                holder.checkLayout.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                targetView.setOnClickListener(null);
            }
        }

        return layout;
    }

    @Override
    public int getClickSubViewResId() {
        // Gives the pinned-header list the id of the header's check area, the view that
        // getSectionHeaderView attaches its click handler to.
        return R.id.check_layout;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        FileSection cacheSection = (FileSection) getItem(section,-1);


        // Get group item
        CacheItem cacheItem = cacheSection.getContent();

        // Inflated only when there is no recycled header; every field below is bound again on each
        // call.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.download_section_item, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.download_group_name);
        name.setText(cacheItem.name);

        TextView size = (TextView) convertView.findViewById(R.id.download_group_size);
        // Header size is the section's CacheItem.size, which getSelectedModels lowers as items are
        // removed.
        size.setText(FileSizeUtil.valueToDiskSize(cacheItem.size));

        ImageView collaspe = (ImageView) convertView.findViewById(R.id.download_group_collaspe);
        if (cacheItem.checked) {
            collaspe.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon56));
        } else {
            collaspe.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon55));
        }

        // Expand icon and shadow follow cacheSection.expanded; the shadow shows only for an
        // expanded section that has items.
        if (cacheSection.expanded) {
            if (cacheSection.getItems().size() > 0) {
                convertView.findViewById(R.id.item_shadow).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.item_shadow).setVisibility(View.INVISIBLE);
            }

            collaspe.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon56));
        } else {
            convertView.findViewById(R.id.item_shadow).setVisibility(View.INVISIBLE);

            collaspe.setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon55));
        }

        TextView checkbox = (TextView) convertView.findViewById(R.id.check);
        // A type other than 0, 1 or 2 changes nothing, so a recycled header keeps its previous
        // checkbox background.
        if (cacheItem.type == 0) {
            checkbox.setBackgroundResource(R.drawable.unchecked);
        } else if (cacheItem.type == 2) {
            checkbox.setBackgroundResource(R.drawable.checked);
        } else if (cacheItem.type == 1) {
            checkbox.setBackgroundResource(R.drawable.other_check);
        }

        View checkLayout = convertView.findViewById(R.id.check_layout);
        checkLayout.setTag(new Object[] { cacheItem, section });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Object[] localZoneItems = (Object[]) view.getTag();
                final int s = (Integer) localZoneItems[1];
                final CacheItem cacheItem = (CacheItem) localZoneItems[0];
                View checkView = view.findViewById(R.id.check);
                // A header tap never yields the partial state: 0 or 1 becomes 2, and 2 becomes 0.
                if (cacheItem.type != 2) {
                    cacheItem.type = 2;
                } else {
                    cacheItem.type = 0;
                }

                if (cacheItem.type == 0) {
                    checkView.setBackgroundResource(R.drawable.unchecked);
                } else if (cacheItem.type == 2) {
                    checkView.setBackgroundResource(R.drawable.checked);
                } else {
                    checkView.setBackgroundResource(R.drawable.other_check);
                }

                FileSection cacheSection = (FileSection) getItem(s,-1);
                // The section's checkState is kept equal to the header type.
                cacheSection.checkState = cacheItem.type;
                // The new state is pushed to every item in the full list, including items that are
                // not displayed.
                if (cacheItem.type == 2) {
                    for (ContentItem<CategorizedFileItem> resListItem : cacheSection.items) {
                        resListItem.getContent().selected = true;
                    }
                } else if (cacheItem.type == 0) {
                    for (ContentItem<CategorizedFileItem> resListItem : cacheSection.items) {
                        resListItem.getContent().selected = false;
                    }
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.checkChanged();
                }

            }
        });
            return convertView;
     }

    /**
     * Returns at the first selected item in any section; false when there are no sections or
     * nothing is selected.
     */
    public boolean hasSelectedItem(){
        for (FileSection section : sections) {
            for (ContentItem<CategorizedFileItem> item : section.getItems()) {
                if (item.getContent().selected) {
                    return true;
                }
            }
        }
        return false;

    }


    /**
     * Adds up the byte sizes of selected items, skipping null sections, wrappers and contents, in
     * a long accumulator.
     */
    public long getSelectedSize() {
        long size = 0;
        if (sections != null) {
            for (FileSection section : sections) {
                if (section != null) {
                    for (ContentItem<CategorizedFileItem> item : section.getItems()) {
                        if (item != null) {
                            CategorizedFileItem pathItem = item.getContent();
                            if (pathItem != null && pathItem.selected) {
                                size += pathItem.size;
                            }
                        }
                    }

                }
            }
        }
        return size;
    }

    @Override
    public PinnedHeaderListView.OnSubViewClickListener getOnSubViewClickListener() {
        return subViewClickListener;
    }

    /**
     * Counts items in the full lists, not rows or display items.
     */
    public int getTotalCount(){
        int n = 0 ;
        for (FileSection section : sections)
        {
            n = n +  section.items.size();
        }
        return n;
    }

    /**
     * Takes every selected item out of its section and returns them in section order, updating
     * each section's size and state on the way.
     */
    public List<CategorizedFileItem> getSelectedModels(){
        List<CategorizedFileItem> items = new ArrayList<CategorizedFileItem>();
        List<FileSection> needDeleteSections = new ArrayList<FileSection>();
        for (FileSection section : sections) {
            // Removal goes through the iterator so the walk can go on over the same list it is
            // changing.
            Iterator<ContentItem<CategorizedFileItem>> tIterator = section.getItems()
                    .iterator();
            while (tIterator.hasNext()) {
                final ContentItem<CategorizedFileItem> item = tIterator.next();
                final CategorizedFileItem downloadAppItem =  item.getContent();
                if (downloadAppItem.selected) {
                    items.add(downloadAppItem);
                    tIterator.remove();
                    // The display list drops the same object, then the section's size shrinks by
                    // the item's size and its header type resets to 0, since it now holds no
                    // selected items.
                    section.getDisplayItems().remove(item);
                   ((CacheItem)section.getContent()).size -= downloadAppItem.size;

                    ((CacheItem)section.getContent()).type = 0;
                    // Keeps checkState equal to the header type, both 0 now.
                    section.checkState = 0;
                }
            }
            // Emptied sections are gathered here and removed only after the loop, so the sections
            // list is not changed while it is being walked.
            if (section.getItems().size() == 0) {
                needDeleteSections.add(section);

            }

        }
        for(FileSection section: needDeleteSections)
        {
            sections.remove(section);

        }

        // One refresh covers every removal above.
        notifyDataSetChanged();
         return items;
    }

    /**
     * True when the list is null or empty.
     */
    public boolean isNull(){
        if (sections == null || sections.size() == 0)
            return true;
        else
            return false;
    }

    /**
     * Holds one listener: a new call replaces the previous one, and null stops callbacks.
     */
    public void setListener(CheckListener listener) {
        this.listener = listener;
    }
}
