package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

/**
 * Grid cells of apps (icon, name and a check mark) for the notification filter; an entry's value
 * is its package name.
 */
public class AppGridAdapter extends ItemListAdapter<LabelEntry> {

    private final Context context;

    public AppGridAdapter(Context context, List<LabelEntry> apps) {
        super(apps);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_app_grid_item, parent, false);
        }
        LabelEntry entry = getItem(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageBitmap(ImageLoader.getInstance().loadImage(entry.value, context));
        ((TextView) convertView.findViewById(R.id.app_name)).setText(entry.label);
        convertView.findViewById(R.id.check_box).setBackgroundResource(entry.selected ? R.drawable.checked : R.drawable.checkbox_notification);
        return convertView;
    }
}
