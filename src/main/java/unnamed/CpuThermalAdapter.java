/*
 * Shows name and description pairs from a list of feature items, and can collapse the list to its
 * first two rows through setIsOpen.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.CustomTextView;

import java.util.List;

public class CpuThermalAdapter extends BaseAdapter {
    private List<FeatureItem> items;
    private Context context;
    private boolean isOpen = true;

    public CpuThermalAdapter(Context context, List<FeatureItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // When collapsed, 5 items give 2 rows and 1 item gives 1; when open, every item is shown.
        return isOpen ? items.size() : Math.min(2, items.size());
    }

    public void setIsOpen(boolean open) {
        // Only flips the flag; the list picks up the new count after notifyDataSetChanged.
        this.isOpen = open;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_cpu_thermal, null);
        }
        CustomTextView tv_name = (CustomTextView) convertView.findViewById(R.id.device_column_name);
        CustomTextView tv_description = (CustomTextView) convertView.findViewById(R.id.device_column_description);
        // Positions stay below getCount, so while collapsed only the first two items are ever
        // bound.
        tv_name.setText(items.get(position).getName());
        tv_description.setText(items.get(position).getDescription());
        return convertView;
    }

}
