/*
 * Displays groups of similar pictures as a vertical list in which each row holds a grid of
 * thumbnails. The outer adapter reuses a row's holder and compares the grid's tag with the group's
 * picture list by reference. A row therefore gets a new SimilarImageAdapter only when it now shows
 * a different list. The inner adapter shows each thumbnail from a preloaded bitmap, rotated by its
 * EXIF orientation, or else asks AQuery to load the file. Tapping a check area flips the checked
 * flag on the shared picture object and posts a PictureCheckChangedEvent; tapping an image opens a
 * detail screen with every path and checked state of that group.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import com.androidquery.AQuery;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.DetailSimilarImageActivity;
import com.fentedex.powerclean.view.MyGridView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Outer list adapter. Each row shows one SimilarPicGroup as a grid of its pictures, and the grid is
 * backed by its own SimilarImageAdapter.
 */
public class SimilarGroupAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes made elsewhere show up after notifyDataSetChanged;
     * a null list yields zero rows.
     */
    private List<SimilarPicGroup> groups;
    private ListView listView;
    private LayoutInflater inflater;
    private Context context;

    public SimilarGroupAdapter(Context context, List<SimilarPicGroup> groups, ListView listView) {
        this.context = context;
        this.groups = groups;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null != groups ? groups.size() : 0;
    }

    @Override
    public SimilarPicGroup getItem(int position) {
        // Only the upper bound is checked, so a position at or past the end gives null, which
        // getView skips.
        if (position < groups.size())
            return groups.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SimilarPicGroup group = getItem(position);
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            // Inflated without a parent, and the holder is stored in the tag so recycled rows skip
            // the findViewById lookup.
            convertView = inflater.inflate(R.layout.item_similar_list, null);
            holder.gridView = (MyGridView) convertView.findViewById(R.id.item_grid_view);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (group != null) {

            // Stays empty when getTimeName throws, and the grid adapter and the detail screen then
            // receive that empty string.
            String timeName = "";
            try {
                timeName = group.getTimeName();
            } catch (Exception e) {
            }
            if (null != holder.gridView) {
                // Reuse the existing adapter when the grid already shows this group's pictures
                if (holder.gridView.getTag() == group.getSamePics()) {
                    ((SimilarImageAdapter) holder.gridView.getAdapter()).notifyDataSetChanged();

                } else {
                    // The row position and timeName are captured once here; the reuse branch above
                    // keeps whatever values the earlier adapter was created with.
                    final SimilarImageAdapter adapter = new SimilarImageAdapter(context, group.getSamePics(), position, timeName);
                    // The tag is the list itself, so the identity check above matches the next
                    // time this recycled row binds the same group.
                    holder.gridView.setTag(group.getSamePics());
                    holder.gridView.setAdapter(adapter);
                }
            }
        }
        return convertView;
    }

    public static class GroupViewHolder {
        private MyGridView gridView;
    }


    /**
     * Inner grid adapter for one group; its list is the group's own picture list, so checked flags
     * changed here are seen by the outer data.
     */
    public static class SimilarImageAdapter extends BaseAdapter {
        Context context;
        List<SimilarPicture> pictures;
        String timeName;
        /**
         * Index of the owning group row, given at construction.
         */
        int position = 0;

        public SimilarImageAdapter(Context context, List<SimilarPicture> list, int position, String time) {
            this.context = context;
            this.pictures = list;
            this.position = position;
            this.timeName = time;
        }

        @Override
        public int getCount() {
            return null != pictures ? pictures.size() : 0;
        }

        @Override
        public SimilarPicture getItem(int position) {
            if (position < pictures.size())
                return pictures.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final SimilarPicture picture = getItem(position);
            final ImageViewHolder holder;
            if (convertView == null) {
                holder = new ImageViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.image_item_layout, null);
                holder.check = (TextView) convertView.findViewById(R.id.check);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_check);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // AQuery is bound to the cell view, so id lookups such as R.id.icon_isBest resolve
            // inside this cell only.
            AQuery imageClient = new AQuery(convertView);
            final String path;
            if (null != picture) {
                path = picture.getFilePath();
                try {
                    // Placeholder bitmap, used both while loading is deferred and as the preset
                    // shown while AQuery fetches the file.
                    Bitmap bm = imageClient.getCachedImage(R.drawable.gallery_default);
                    if (null != path) {
                        // When AQuery advises delaying, for example during a fast scroll, only the
                        // placeholder is shown and the real image waits for a later bind.
                        if (imageClient.shouldDelay(position, convertView, parent, path)) {
                            imageClient.id(holder.image).image(bm);

                        } else {
                            Bitmap image = picture.getBitmap();
                            if (null != image) {
                                // Rotate the bitmap according to its EXIF orientation
                                try {
                                    // Only the 90, 180 and 270 cases rotate; any other orientation
                                    // value leaves the bitmap as decoded, and a failed rotation
                                    // keeps the unrotated bitmap.
                                    switch (picture.getOrientation()) {
                                        case ExifInterface.ORIENTATION_ROTATE_90:
                                            image = BitmapUtils.rotateImage(image, 90);
                                            break;
                                        case ExifInterface.ORIENTATION_ROTATE_180:
                                            image = BitmapUtils.rotateImage(image, 180);
                                            break;
                                        case ExifInterface.ORIENTATION_ROTATE_270:
                                            image = BitmapUtils.rotateImage(image, 270);
                                            break;
                                    }

                                } catch (Exception e) {

                                }
                                imageClient.id(holder.image).image(image);
                            } else {
                                // No preloaded bitmap, so AQuery loads the file with memory and
                                // file caching at a target width of 64 dp converted to pixels,
                                // showing bm meanwhile.
                                imageClient.id(holder.image).image(path, true, true, DisplayUtils.dpToPx(context, 64), 0, bm, 0);
                            }

                        }
                    }
                } catch (Throwable e) {
                    // Throwable is caught so that errors while decoding or rotating only log and
                    // leave the ImageView as it was.
                    e.printStackTrace();
                }

                ImageView iv = holder.image;

                // The listener reads the index back from the view's tag when clicked; the tag is
                // rewritten on every bind because recycled cells change position.
                holder.checkLayout.setTag(position);
                holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        SimilarPicture picture = getItem(position);
                        // Toggles the flag on the shared picture and repaints only this cell's
                        // check icon.
                        if (picture.isChecked()) {
                            picture.setChecked(false);
                            v.findViewById(R.id.check).setBackgroundResource(R.drawable.uncheckedpic);
                        } else {
                            picture.setChecked(true);
                            v.findViewById(R.id.check).setBackgroundResource(R.drawable.checked);
                        }
                        // The event carries no data, so subscribers must re-read the checked flags
                        // themselves.
                        EventBus.getDefault().post(new PictureCheckChangedEvent());
                    }
                });

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A path that no longer points to a regular file makes the tap do nothing.
                        if (new File(path).isFile()) {
                            Intent viewIntent = new Intent(parent.getContext(),
                                    DetailSimilarImageActivity.class);
                            // Snapshot of every picture in the group, so the detail screen
                            // receives all paths and check states, with image_position marking the
                            // tapped one.
                            List<PathCheckItem> pcis = new ArrayList<PathCheckItem>();
                            for (SimilarPicture p : pictures) {
                                pcis.add(new PathCheckItem(p.getFilePath(), p.isChecked()));
                            }
                            viewIntent.putExtra("image_title_time", timeName);
                            viewIntent.putExtra("image_data", (Serializable) pcis);
                            viewIntent.putExtra("image_position", position);
                            viewIntent.putExtra("action", "com.powerclean.fentedex.similar.picture");
                            // The language setting comes from the app's default preferences file,
                            // falling back to "DEFAULT" when unset.
                            SharedPreferences pre = context.getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE);
                            viewIntent.putExtra("image_language", pre.getString("lion_language", "DEFAULT"));
                            parent.getContext().startActivity(viewIntent);

                        }
                    }
                });

                // The icon is set on every bind because a recycled cell may still show the
                // previous picture's state.
                if (picture.isChecked()) {
                    holder.check.setBackgroundResource(R.drawable.checked);
                } else {
                    holder.check.setBackgroundResource(R.drawable.uncheckedpic);
                }
                // The best-picture badge is switched both ways for the same recycling reason.
                if (picture.isBestPicture())
                    imageClient.id(R.id.icon_isBest).visible();
                else
                    imageClient.id(R.id.icon_isBest).visibility(View.GONE);
            }
            return convertView;

        }

        public static class ImageViewHolder {
            private TextView check;
            private ImageView image;
            private RelativeLayout checkLayout;
        }


    }


}
