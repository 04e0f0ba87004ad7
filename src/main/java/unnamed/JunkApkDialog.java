/*
 * Shows the name, size and path of one APK junk entry and lets the user delete it or ignore its
 * path. The constructor stores the entry with its group and child positions, and onCreate fills
 * the views from the entry's content. onClick passes the chosen action, with those same positions,
 * to the listener given through setListener, then dismisses. If no listener is set, each button
 * only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.CustomTextView;
import com.fentedex.util.fontIcon.FontIconDrawable;

public class JunkApkDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ContentItem<CleanContent> junkItem;
    private int groupIndex = 0;
    private int childIndex = 0;
    OnApkCleanListener listener;

    public JunkApkDialog(Context context, ContentItem<CleanContent> junkItem, int groupIndex, int childIndex) {
        super(context, R.style.ProcessCleanDialog);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.junkItem = junkItem;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_junk_apk);
        CleanContent content = junkItem.getContent();
        ((CustomTextView) findViewById(R.id.header_text)).setText(content.name);
        ((CustomTextView) findViewById(R.id.size_text)).setText(getContext().getString(R.string.size_content, FileSizeUtil.valueToDiskSize(content.size)));
        ((CustomTextView) findViewById(R.id.path_text)).setText(getContext().getString(R.string.apk_detail_path, content.path));
        ((CustomTextView) findViewById(R.id.junk_ignore_text)).setText(R.string.junk_apk_igonre_act);
        // Any failure to inflate the font icon is swallowed, so the ignore image has no background
        // but the rest of the dialog still builds.
        try {
            ((ImageView) findViewById(R.id.img_junk_ignore)).setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon58));
        } catch (Exception e) {
        }
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
        // The ignore action is bound to the text view, not to its icon image.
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
                    // The group and child indexes go back exactly as they were given to the
                    // constructor.
                    listener.onCleanIgonerApkPath(junkItem, groupIndex, childIndex);
                }
                dismiss();
                break;
            }
            case R.id.ok_button: {
                if (listener != null) {
                    listener.onCleanApk(junkItem, groupIndex, childIndex);
                }
                dismiss();
                break;
            }
        }
    }


    /**
     * onClick reads this field at click time, so a listener set after the dialog is shown still
     * receives the events.
     */
    public void setListener(OnApkCleanListener listener) {
        this.listener = listener;
    }

    public interface OnApkCleanListener {
        void onCleanApk(ContentItem<CleanContent> junkItem, int groupIndex, int childIndex);

        void onCleanIgonerApkPath(ContentItem<CleanContent> junkItem, int groupIndex, int childIndex);

    }
}
