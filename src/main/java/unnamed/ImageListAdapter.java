package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.ArrayList;

/**
 * Adapter whose rows show the captured image, its app icon and date, and a caption with the app
 * name coloured.
 */
public class ImageListAdapter extends ArrayAdapter<CapturedImage> {
	private Context context;
	private int layoutRes;
	private ArrayList<CapturedImage> items;

	public ImageListAdapter(final Context context, final int layoutRes, final ArrayList<CapturedImage> items) {
		super(context, layoutRes, items);
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row;
		final CapturedImage item = getItem(position);
		// Decoded from the file on every call, recycled rows included; null when the path cannot
		// be decoded.
		final Drawable drawer = Drawable.createFromPath(item.getImagePath());
		// Layout and content are filled in only when a new row is inflated; a recycled row is
		// returned as it is.
		if (convertView != null){
			row = convertView;
		}
		else{
			WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
			// Sizes are expressed in units of 1/40 of the screen width
			float u = wm.getDefaultDisplay().getWidth() / 40f;
			// Height-to-width ratio of the image; it stays 0 when nothing was decoded, which gives
			// the image zero height.
			float rate = 0f;
			if (drawer!=null){
				rate = ((float)drawer.getIntrinsicHeight() / (float)drawer.getIntrinsicWidth());
			}
			row = LayoutInflater.from(context).inflate(R.layout.image_list_item, null);
			String title = context.getResources().getString(R.string.selfie_image_info_text, item.getmApp());
			((ImageView) row.findViewById(R.id.info_icon_image)).setImageDrawable(item.getAppIcon());
			((TextView) row.findViewById(R.id.info_date)).setText(item.getmDate() + " " + item.getmTime());
			((TextView) row.findViewById(R.id.info_text)).setText(changeKeyWordColor(context, title, item.getmApp(), R.color.flat_orange));
			ImageView image = (ImageView) row.findViewById(R.id.item_image);
			LinearLayout out = (LinearLayout)row.findViewById(R.id.item_layout);
			ViewGroup.LayoutParams params = out.getLayoutParams();
			ViewGroup.LayoutParams imageParams = image.getLayoutParams();
			// On a 1080-pixel-wide screen u = 27, so the image is 918 wide, and 648 high when rate
			// is 0.75.
			imageParams.width = (int)(34f * u);
			imageParams.height = (int)(32f * u * rate);
			// The outer layout is 972 wide and one unit taller than the image, 675 in the same
			// example.
			params.width = (int)(36f * u);
			params.height = imageParams.height + (int)u;

			image.setLayoutParams(imageParams);
			image.setBackgroundDrawable(drawer);
		}
		return row;
	}

	public static SpannableStringBuilder changeKeyWordColor(Context context, String content, String mkeyword, int colorResId) {
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(colorResId));
		// Case-insensitive match; only the first occurrence is coloured, and text without the
		// keyword comes back uncoloured.
		int start = content.toLowerCase().indexOf(mkeyword.toLowerCase());
		SpannableStringBuilder spannable = new SpannableStringBuilder(content);
		if (start != -1) {
			spannable.setSpan(span, start, start + mkeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
