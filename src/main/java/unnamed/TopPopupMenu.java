/*
 * Shows a compact popup list anchored under a view. It reuses PopupMenu's ItemClickListener and
 * the same InfoItem row binding, but with its own layouts. The constructor builds the list and
 * adapter, then measures every row once and sets the window width to fit the widest. Choosing a
 * row reports its position and closes the popup, and the menu key closes it while it is shown. The
 * showing flag follows show, dismiss and the window's dismiss callback. The width is computed only
 * in the constructor, from the items given there.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.util.ArrayList;
import java.util.List;

public class TopPopupMenu implements AdapterView.OnItemClickListener {
    private Context context;
    private PopupMenu.ItemClickListener listener;
    /**
     * The popup's own copy of the caller's entries; the adapter reads this same list.
     */
    private List<InfoItem> items = new ArrayList<InfoItem>();
    private LayoutInflater inflater;
    private boolean showing = false;
    private PopupWindow popupWindow;
    private View contentView;
    private TopItemAdapter adapter;
    private ListView listView;


    public TopPopupMenu(Context context, List<InfoItem> items) {
        this.adapter = null;
        this.contentView = null;
        this.context = context;
        this.items.addAll(items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = this.inflater.inflate(R.layout.popmenu_top, null);
        // Needed so the content view can receive the menu key handled below.
        this.contentView.setFocusableInTouchMode(true);
        this.contentView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && TopPopupMenu.this.showing) {
                    TopPopupMenu.this.showing = false;
                    TopPopupMenu.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        this.listView = ((ListView) this.contentView.findViewById(R.id.listview));
        this.adapter = new TopItemAdapter(this.context, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);

        this.popupWindow = new PopupWindow(this.contentView, -2, -2);
        this.popupWindow.setSoftInputMode(16);
        this.popupWindow.setAnimationStyle(R.style.popmenu_dialog);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                TopPopupMenu.this.showing = false;
            }
        });
        // Must run after the adapter is attached, because the method returns early without one. It
        // must also run after popupWindow exists, because it sets that window's width.
        setPopupWindowOnChildren(listView);

        // A BitmapDrawable with no bitmap draws nothing, but it still gives the window a non-null
        // background drawable.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    // Sizes the popup to the widest list item plus a small margin.
    public void setPopupWindowOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // With no rows the loop never runs, so the width is just the margin plus one.
        int maxwidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built without a recycled view so every item gets its own fresh
            // measurement.
            View listItem = adapter.getView(i, null, listView);
            // Zero measure specs leave the row unconstrained, so the measured width is its natural
            // width.
            listItem.measure(0, 0);


            int right = listItem.getMeasuredWidth();
            if (right > maxwidth) {
                maxwidth = right;
            }

        }

        // For example, a widest row of 200 and 8 dp converting to 16 gives a width of 217.
        this.popupWindow.setWidth(maxwidth + DisplayUtils.dpToPx(context,8) + 1);

    }


    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        if (this.listener != null) {
            this.listener.onItemClick(postion);
        }
        dismiss();
    }


    public void setOnItemClickListener(PopupMenu.ItemClickListener listener) {
        this.listener = listener;
    }




    /**
     * Anchors the window below the parent view, offset by x and y. Focus and outside-touch are set
     * after showing, and update() applies them to the open window.
     */
    public void showAsDropDown(View parent, int x, int y) {
        this.popupWindow.showAsDropDown(parent, x, y);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
        this.showing = true;
    }


    /**
     * Clears showing at once; the window's dismiss callback clears it as well.
     */
    public void dismiss() {
        this.popupWindow.dismiss();
        this.showing = false;
    }


    public boolean getShowing() {
        return this.showing;
    }

    final class TopItemAdapter extends BaseAdapter {
        private Context context;
        private List<InfoItem> items;


        public TopItemAdapter(Context context, List<InfoItem> items) {
            this.items = items;
            this.context = context;
        }


        public int getCount() {
            return TopPopupMenu.this.items.size();
        }


        public Object getItem(int position) {
            return TopPopupMenu.this.items.get(position);
        }


        public long getItemId(int position) {
            return position;
        }


        /**
         * Binds like PopupMenu's adapter: it reuses the holder stored in a recycled row's tag, and
         * sets or clears the icon on every bind so recycled rows show the correct one.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            InfoItem item = (InfoItem) this.items.get(position);
            TopViewHolder holder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.pomenu_top_item, null);
                holder = new TopViewHolder();
                convertView.setTag(holder);
                holder.icon = ((ImageView) convertView.findViewById(R.id.popup_image));
                holder.text = ((TextView) convertView.findViewById(R.id.textView));
            } else {
                holder = (TopViewHolder) convertView.getTag();
            }

            // An icon_res of 0 or below hides the icon and clears its drawable.
            if (item.getIcon_res() > 0) {
                holder.icon.setVisibility(0);
                holder.icon.setImageDrawable(FontIconDrawable.inflate(this.context, item.getIcon_res()));
            } else {
                holder.icon.setImageDrawable(null);
                holder.icon.setVisibility(View.GONE);
            }
            holder.text.setText(item.getName());
            return convertView;
        }


        final class TopViewHolder {
            ImageView icon;
            TextView text;

            private TopViewHolder() {
            }
        }
    }
}
