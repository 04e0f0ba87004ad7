/*
 * Lists downloaded files with an icon, a name, a source and type line, a size and a selected mark.
 * AppItem.count is the file type code that both the icon choice and getTypeName read. Row text
 * takes AppItem fields as they stand: version as the name, path as the source and summary as the
 * file path used for icons.
 */
package unnamed;

import com.androidquery.AQuery;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {
	private List<ContentItem<AppItem>> items;
	private Context context;

	public DownloadAdapter(Context context, List<ContentItem<AppItem>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end of the list instead of throwing.
		if (items != null) {
			if (items.size() > position) {
				return items.get(position);
			}
		}
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContentItem item = (ContentItem) getItem(position);
		final AppItem content = (AppItem) item.getContent();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.download_item, null);
		}
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.download_item, null);
		}

		ImageView iconView = (ImageView) convertView
				.findViewById(R.id.item_icon);
		if (content.count == 1) {

			// APK icons are loaded once and stored on the item, so later binds reuse content.icon;
			// if loading fails the generic APK drawable is shown.
			if (content.icon == null) {
				content.icon = DisplayUtils.getApkIcon(context, content.summary);
			}

			if (content.icon != null) {
				iconView.setImageDrawable(content.icon);
			} else {
				iconView.setImageResource(R.drawable.apk_type);
			}
		} else if (content.count == 3) {
			iconView.setImageResource(R.drawable.audio_type);
		} else if (content.count == 4) {
			iconView.setImageResource(R.drawable.video_type);
		} else if (content.count == 2) {
			iconView.setImageResource(R.drawable.doc_type);

		} else if (content.count == 0) {
			// Type 0 images are decoded from the file at summary through AQuery, with a 40 dp
			// target width converted to pixels; load errors are only printed.
			AQuery httpClient = new AQuery(convertView);
			try {
				((AQuery) httpClient.id(R.id.item_icon)).image(new File(content.summary),
						DisplayUtils.dpToPx(context, 40));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			iconView.setImageResource(R.drawable.file);
		}

		TextView nameView = (TextView) convertView.findViewById(R.id.item_name);

		nameView.setText(content.version);

		// For type 3 the line reads "From <path> | Audio"; an unknown type leaves the part after
		// the bar empty.
		String text = "From " + content.path + " | "
				+ getTypeName(content.count);
		TextView descView = (TextView) convertView.findViewById(R.id.item_desc);
		descView.setText(text);

		TextView sizeView = (TextView) convertView
				.findViewById(R.id.download_size);
		sizeView.setText(FileSizeUtil.valueToDiskSize(((AppItem) item
				.getContent()).size));

		TextView check = (TextView) convertView.findViewById(R.id.check);
		// The selected state is drawn as a background drawable on a TextView, not as a check box.
		if (content.selected) {
			check.setBackgroundResource(R.drawable.checked);
		} else {
			check.setBackgroundResource(R.drawable.unchecked);
		}

		return convertView;
	}

	public void remove(int index) {
		items.remove(index);
	}

	/**
	 * Codes 0 to 4 map to fixed English labels; any other code gives an empty string.
	 */
	private String getTypeName(int type) {
		String typeName = "";
		switch (type) {
		case 0:
			typeName = "Picture";
			break;
		case 1:
			typeName = "APK";
			break;
		case 2:
			typeName = "Document";
			break;
		case 3:
			typeName = "Audio";
			break;
		case 4:
			typeName = "Video";
			break;
		default:
			break;
		}
		return typeName;
	}
}
