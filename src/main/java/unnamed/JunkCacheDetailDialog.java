/*
 * Shows one cache detail from an expandable group: the app icon, the detail's name and size and,
 * for groups that are not type 1, its path and an ignore option. onCreate reads the group
 * content's type to choose where the icon's package comes from and which views to show. onClick
 * reports a clean or whitelist request with the group item, the detail and the group index, then
 * dismisses. With no listener set, each button only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.util.fontIcon.FontIconDrawable;

public class JunkCacheDetailDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ExpandableCleanModel item;
    private CleanContent.Detail detail;
    OnCacheDetailListener listener;
    private int groupIndex = 0;

    public JunkCacheDetailDialog(Context context, ExpandableCleanModel item, CleanContent.Detail detail, int groupIndex) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.item = item;
        this.detail = detail;
        this.groupIndex = groupIndex;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_junk_cache_detail);
        ImageView junkAppIcon = (ImageView) findViewById(R.id.junk_app_icon);
        Drawable packageIcon = null;
        // For type 1 the icon comes from the detail's own package name, so each detail can show a
        // different app. Any other type uses the group's package name for every detail.
        if (item.getContent().type == 1)
            packageIcon = DisplayUtils.getPackageIcon(getContext(), detail.packageName);
        else
            packageIcon = DisplayUtils.getPackageIcon(getContext(), item.getContent().packageName);


        // When no icon is found for the package, the system default app icon is shown.
        if (packageIcon != null) {
            junkAppIcon.setImageDrawable(packageIcon);
        } else {
            junkAppIcon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        ((TextView) findViewById(R.id.header_text)).setText(detail.name);
        ((TextView) findViewById(R.id.size_text)).setText(getContext().getString(R.string.size_content, FileSizeUtil.valueToDiskSize(detail.size)));
        TextView pathTextView = (TextView) findViewById(R.id.path_text);
        TextView junkignoreTextView = (TextView) findViewById(R.id.junk_ignore_text);
        // For type 1 the path text, ignore text and ignore icon are all hidden. The ignore text
        // still gets its click listener below, but it cannot be tapped while hidden.
        if (item.getContent().type == 1) {
            pathTextView.setVisibility(View.GONE);
            junkignoreTextView.setVisibility(View.GONE);
            findViewById(R.id.img_junk_ignore).setVisibility(View.GONE);
        } else {
            pathTextView.setVisibility(View.VISIBLE);
            pathTextView.setText(getContext().getString(R.string.apk_detail_path, detail.path));
            // Icon inflation errors are swallowed, and the path text has already been set by this
            // point.
            try {
                ((ImageView) findViewById(R.id.img_junk_ignore)).setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon58));
            } catch (Exception e) {
            }
        }
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
        findViewById(R.id.junk_ignore_text).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button: {
                dismiss();
                break;
            }

            case R.id.junk_ignore_text: {
                if (listener != null) {
                    // The whitelist callback gets the same item, detail and group index the dialog
                    // was built with.
                    listener.onCacheAddWhiteList(item, detail, groupIndex);
                }
                dismiss();
                break;
            }
            case R.id.ok_button: {
                if (listener != null) {
                    listener.onCleanCacheDetail(item, detail, groupIndex);
                }
                dismiss();
                break;
            }
        }
    }


    public void setListener(OnCacheDetailListener listener) {
        this.listener = listener;
    }

    public interface OnCacheDetailListener {
        void onCleanCacheDetail(ExpandableCleanModel item, CleanContent.Detail detail, int groupIndex);

        void onCacheAddWhiteList(ExpandableCleanModel item, CleanContent.Detail detail, int groupIndex);

    }
}
