package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

/**
 * The apps of one usage category (rarely, occasionally, commonly used) on the uninstall page. A
 * row tap goes to the listener; the box checks the app for batch uninstall.
 */
public class AppCategoryAdapter extends ItemListAdapter<AppRecord> {

    private Context context;
    private OnCategoryItemListener listener;

    public interface OnCategoryItemListener {
        void OnItemClicked(AppRecord app);
    }

    public AppCategoryAdapter(Context context, List<AppRecord> apps, OnCategoryItemListener listener) {
        super(apps);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.apk_manager_item, parent, false);
        }
        final AppRecord app = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.package_icon);
        ImageLoader.getInstance().loadAppIcon(app.getPkgName(), AppUtils.dpToPx(context, 40),
                android.R.drawable.sym_def_app_icon, icon);
        ((TextView) convertView.findViewById(R.id.apk_name)).setText(app.getName());
        ((TextView) convertView.findViewById(R.id.apk_desc)).setText(DateTimeUtils.getDateStringFromLong(app.getLastLaunchTime(), context));
        ((TextView) convertView.findViewById(R.id.apk_size)).setText(FileSizeUtil.valueToDiskSize(app.getSize()));
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.apk_check);
        check.setChecked(app.isChecked());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setChecked(check.isChecked());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemClicked(app);
                }
            }
        });
        return convertView;
    }
}
