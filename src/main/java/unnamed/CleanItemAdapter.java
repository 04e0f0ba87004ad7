/*
 * Shows clean-up entries as rows of icon, name and advice text, reusing the APK row layout with
 * its size and check box hidden. The icon is chosen by privateType first, then by categoryId. Its
 * source is an AQuery load of a path, an APK archive, a video thumbnail, an installed package, or
 * a bitmap held on the content. Items are copied at construction, so remove and removeall change
 * only this adapter's list.
 */
package unnamed;

import com.androidquery.AQuery;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CleanItemAdapter extends BaseAdapter {
	private Context context;
	private List<ContentItem<CleanContent>> items;
	private Drawable defaultIcon;

	public CleanItemAdapter(Context context,
			List<ContentItem<CleanContent>> items) {
		this.context = context;
        this.items = new ArrayList<>(items);
		this.defaultIcon = this.context.getResources().getDrawable(
				android.R.drawable.sym_def_app_icon);
	}

	@Override
	public int getCount() {
		if (items == null)
			return 0;
		return items.size();
	}

	@Override
	public ContentItem<CleanContent> getItem(int position) {
        // An index out of range yields null instead of throwing; getView then returns an empty
        // View.
        try {
            return items.get(position);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentItem<CleanContent> item = getItem(position);
		if (item==null){
            return new View(context);
		}
		final CleanContent content = item.getContent();

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.apk_manager_item, null);
		};

		ImageView iconView = (ImageView) convertView
				.findViewById(R.id.package_icon);

		// privateType 1, 2, 3 or 4 takes precedence over categoryId and picks a fixed drawable.
		if (content.privateType == 1) {
			iconView.setImageResource(R.drawable.system);
		} else if (content.privateType == 2
				|| content.privateType == 3
				|| content.privateType == 4) {
			iconView.setImageResource(R.drawable.folder);
		} else {
			// Otherwise categoryId picks the icon source. 23 loads content.path through
			// AQuery, 1 reads the APK archive, 22 uses a 60x60 video thumbnail, 2 and 4 use
			// the clipboard or package icon, 26 uses the package icon, and anything else uses
			// content.icon.
			if (content.categoryId == 23) {
				AQuery httpClient = (AQuery) new AQuery(
						convertView).id(R.id.package_icon);
				// AQuery arguments: memory cache and file cache on, target width 100 pixels, and
				// the default app icon as the fallback.
				httpClient.image(
						content.path,
						true,
						true,
						100,
						android.R.drawable.sym_def_app_icon);

			} else if (content.categoryId == 1) {
				Drawable value = getApkIcon(content.path);
				iconView.setImageDrawable(value);

			} else if (content.categoryId == 22) {
				Bitmap bitmap = DeviceUtils.getVideoThumbnail(content.path, 60,
						60, 3);
				if (bitmap != null) {
					iconView.setImageBitmap(bitmap);
				} else {
					iconView.setImageResource(R.drawable.garbage);
				}
			} else if (content.categoryId == 5) {
				// categoryId 5 also uses a fixed drawable, the residual icon, instead of
				// content.icon.
				iconView.setImageResource(R.drawable.residual_icon);
			} else if (content.categoryId == 2
					|| content.categoryId == 4) {
				if (content.isClipboard) {
					iconView.setImageResource(R.drawable.clipboard);
				} else {
					Drawable drawable = getPackageIcon(content.packageName);
					if (drawable != null) {
						iconView.setImageDrawable(drawable);
					} else {
						iconView.setImageResource(android.R.drawable.sym_def_app_icon);
					}
				}
			} else if (content.categoryId == 26) {
				Drawable drawable = getPackageIcon(content.packageName);
				if (drawable != null) {
					iconView.setImageDrawable(drawable);
				} else {
					iconView.setImageResource(android.R.drawable.sym_def_app_icon);
				}
			} else {
				if (content.icon != null) {
					iconView.setImageBitmap(content.icon);
				} else {
					iconView.setImageResource(android.R.drawable.sym_def_app_icon);
				}
			}

		}



		TextView nameView = (TextView) convertView.findViewById(R.id.apk_name);
		nameView.setText(content.name);
		TextView descView = (TextView) convertView.findViewById(R.id.apk_desc);
		// The description is whatever advice text getAdvice builds for adviceType.
		String desc=content.getAdvice(context, content.adviceType);
		descView.setText(desc);

		TextView sizeView = (TextView) convertView.findViewById(R.id.apk_size);
		// Hidden on every bind; this adapter never shows a size or a selection box.
		sizeView.setVisibility(View.GONE);

		CheckBox cb = (CheckBox) convertView.findViewById(R.id.apk_check);
		cb.setVisibility(View.GONE);


		return convertView;
	}

	public void remove(int index) {
        items.remove(index);
	}


	/**
	 * Reads the icon of an APK file that is not installed; returns null only for an empty path,
	 * and defaultIcon when the archive can't be parsed or yields no icon.
	 */
	protected Drawable getApkIcon(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Drawable d = null;
		try {

			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(path,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;

				if (Build.VERSION.SDK_INT >= 8) {
				    // Pointing both source paths at the archive lets loadIcon take the icon from
				    // the file itself rather than from an installed package.
				    appInfo.sourceDir = path;
				    appInfo.publicSourceDir = path;
				}
				d = appInfo.loadIcon(pm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (d == null) ? defaultIcon : d;
	}

	/**
	 * Returns null for an empty name, a package the manager can't find or any other failure, and
	 * callers then show the default app icon. GET_UNINSTALLED_PACKAGES also matches packages that
	 * were removed but kept their data.
	 */
	protected Drawable getPackageIcon(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}

		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			if (ai == null) {
				return null;
			}
			return ai.loadIcon(pm);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * With isType true only entries whose categoryId is 4 are removed, through the iterator so the
	 * list can shrink during the walk; false empties the list.
	 */
	public void removeall(boolean isType) {
		if (isType) {
            Iterator<ContentItem<CleanContent>> iterator=items.iterator();
            while (iterator.hasNext()) {
                ContentItem<CleanContent> item = iterator.next();
                if (item.getContent().categoryId == 4) {
                    iterator.remove();
                }
            }
		} else {
			items.clear();
		}
	}
}
