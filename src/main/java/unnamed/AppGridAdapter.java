package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

/**
 * Grid cells of apps (icon, name and a check mark) for the notification filter; an entry's value
 * is its package name.
 */
public class AppGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<LabelEntry> apps;

    public AppGridAdapter(Context context, List<LabelEntry> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_app_grid_item, parent, false);
        }
        LabelEntry entry = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageBitmap(ImageLoader.getInstance().loadImage(entry.value, context));
        ((TextView) convertView.findViewById(R.id.app_name)).setText(entry.label);
        convertView.findViewById(R.id.check_box).setBackgroundResource(entry.selected ? R.drawable.checked : R.drawable.checkbox_notification);
        return convertView;
    }
}
