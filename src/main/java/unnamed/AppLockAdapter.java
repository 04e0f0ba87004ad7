package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import java.util.List;

public class AppLockAdapter extends BaseAdapter {

	List<AppInfo> apps;
	private Context context;

	public AppLockAdapter(List<AppInfo> apps, Context context) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView index the list directly, so
		// positions must stay below getCount.
		return apps != null ? apps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final AppInfo app = apps.get(position);
		// Child views are looked up once per inflated row and reused from the tag when the row is
		// recycled.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.layout_applock_protect_app_item, null);
			viewHolder.label = (TextView) convertView.findViewById(R.id.listName);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.listIcon);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.package_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, so a recycled row keeps nothing from its previous app.
		viewHolder.label.setText(app.getLabel(context.getPackageManager()));
		viewHolder.checkBox.setChecked(app.checked);
		// The icon is requested by package name at 40 dp, with the platform default app icon
		// resource.
		ImageLoader.getInstance().loadAppIcon(app.packageName, DisplayUtils.dpToPx(ApplicationEx.getInstance(), 40),
				android.R.drawable.sym_def_app_icon, viewHolder.icon);
		return convertView;
	}

	static class ViewHolder {
		TextView label;
		ImageView icon;
		CheckBox checkBox;
	}
}
