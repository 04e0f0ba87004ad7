package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

/** The device's other features, each with a mark for supported or not. */
public class FeatureListAdapter extends ItemListAdapter<FeatureItem> {
    private final Context context;

    public FeatureListAdapter(Context context, List<FeatureItem> items) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feature, parent, false);
        }
        FeatureItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.device_column_name)).setText(item.getName());
        ((ImageView) convertView.findViewById(R.id.img_feature_support))
                .setImageResource(item.isSupport() ? R.drawable.setting_tick : R.drawable.setting_tick_uncheck);
        return convertView;
    }
}
