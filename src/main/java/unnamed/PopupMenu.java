/*
 * Shows a popup over the window listing InfoItem rows, each an optional font icon plus a name.
 * Choosing a row reports its position to the ItemClickListener and closes the menu. Tapping the
 * blank view also closes it, as does pressing the menu key while it is shown. The showing flag is
 * set when the menu is shown and cleared by dismiss, by the menu-key handler and by the window's
 * own dismiss callback. The adapter reads the menu's internal list, so addItems and clearItem
 * change the visible rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu implements AdapterView.OnItemClickListener {
    private Context context;
    private ItemClickListener listener;
    /**
     * The menu's own list. The constructor copies the caller's entries into it, so later changes
     * to the caller's list do not affect the menu. The adapter shares this same instance.
     */
    private List<InfoItem> items = new ArrayList<InfoItem>();
    private LayoutInflater inflater;
    private boolean showing = false;
    private PopupWindow popupWindow;
    private View contentView;
    private ItemAdapter adapter;
    private ListView listView;


    public PopupMenu(Context context, List<InfoItem> items) {
        this.adapter = null;
        this.contentView = null;
        this.context = context;
        this.items.addAll(items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.popmenu, null);
        // The content view must be focusable in touch mode to receive key events, which the
        // menu-key handler below depends on.
        this.contentView.setFocusableInTouchMode(true);
        this.contentView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the menu key only while the menu is shown; any other key, or the menu
                // key while hidden, returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_MENU && PopupMenu.this.showing) {
                    PopupMenu.this.showing = false;
                    PopupMenu.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        this.listView = (ListView) this.contentView.findViewById(R.id.listView);
        this.adapter = new ItemAdapter(context, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // The blank view is the area outside the list rows, and a tap there closes the menu.
        this.contentView.findViewById(R.id.blank_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu.this.dismiss();
            }
        });
        this.popupWindow = new PopupWindow(this.contentView, -1, -1);
        // Gives the window a fully transparent colour drawable as its background, so the popup has
        // a background drawable without anything visible being painted.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setSoftInputMode(16);
        // Catches dismissals that bypass this class's dismiss, keeping showing in step with the
        // real window state.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                PopupMenu.this.showing = false;
            }
        });

    }



    /**
     * The position is the adapter position, which is an index into items.
     */
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        if (this.listener != null) {
            this.listener.onItemClick(postion);
        }
        dismiss();
    }


    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Appends to the shared list. The adapter reads that same list, so notifying it is enough to
     * refresh the rows.
     */
    public void addItems(List<InfoItem> items) {
        this.items.addAll(items);
        this.adapter.notifyDataSetChanged();
    }



    public void clearItem() {
        this.items.clear();
        this.adapter.notifyDataSetChanged();
    }


    /**
     * Places the window with showAtLocation inside the parent's window, using gravity 80 and no
     * offset, rather than anchoring it under the parent view. Focus and outside-touch are set
     * after showing, and update() applies them to the open window.
     */
    public void showAsDropDown(View parent) {
        this.popupWindow.showAtLocation(parent, 80, 0, 0);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
        this.showing = true;
    }


    public void dismiss() {
        this.popupWindow.dismiss();
        this.showing = false;
    }


    public boolean getShowing() {
        return this.showing;
    }

    public static abstract interface ItemClickListener {
        public abstract void onItemClick(int i);
    }

    /**
     * getCount and getItem read the outer menu's list directly, while getView reads its own
     * reference, which is the same list passed in by the constructor.
     */
    final class ItemAdapter extends BaseAdapter {
        private List<InfoItem> items;
        private Context context;


        public ItemAdapter(Context context, List<InfoItem> items) {
            this.items = items;
            this.context = context;
        }


        public int getCount() {
            return PopupMenu.this.items.size();
        }


        public Object getItem(int position) {
            return PopupMenu.this.items.get(position);
        }


        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses a recycled row when one is given, taking its holder from the view tag. Only new
         * rows are inflated and tagged.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            InfoItem item = (InfoItem) this.items.get(position);
            ViewHolder holder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.pomenu_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.icon = ((ImageView) convertView.findViewById(R.id.popup_image));
                holder.text = ((TextView) convertView.findViewById(R.id.textView));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon is set or cleared on every bind, so a recycled row never keeps a previous
            // item's icon. For example, an item with icon_res 0 gets a null drawable and a GONE
            // icon.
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


        final class ViewHolder {
            ImageView icon;
            TextView text;

            private ViewHolder() {
            }
        }
    }
}
