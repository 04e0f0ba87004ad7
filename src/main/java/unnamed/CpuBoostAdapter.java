/*
 * Lists processes one per row with package icon, process name and CPU usage, reading from the list
 * passed in by reference, so changes to that list show once the adapter is refreshed.
 */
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

public class CpuBoostAdapter extends BaseAdapter {

    private List<ProcessInfo> processes;

    private Context context;

    public CpuBoostAdapter(Context context, List<ProcessInfo> processes) {
        this.processes = processes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return processes.size();
    }

    @Override
    public ProcessInfo getItem(int position) {
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ProcessInfo item = (ProcessInfo) getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cpu_boost_item, null);
        }

        ImageView iconView = (ImageView) convertView
                .findViewById(R.id.img_app_ic);
        // The icon is looked up by package name on every bind, with no caching here.
        iconView.setImageDrawable(DisplayUtils.getPackageIcon(context,
                item.getProcess_PackgeName()));

        TextView nameView = (TextView) convertView
                .findViewById(R.id.txt_app_name);

        nameView.setText(item.getProcess_Name());

        TextView processView = (TextView) convertView
                .findViewById(R.id.txt_cpu_usage);

        // The cast truncates toward zero, so a CPU value of 12.7 shows as "12%" and 0.9 as "0%".
        processView.setText((int) item.getProcess_Cpu() + "%");
        return convertView;
    }

}
