/*
 * Shows one other-cache junk entry with its total size, its folder count and a collapsible list of
 * its folder paths. onCreate starts collapsed with the path list hidden. When there is at least
 * one folder, the expand label toggles the list and swaps the arrow icon, and the expanded flag
 * tracks which state is shown. OK hands the entry and its group and child positions to the
 * listener and dismisses. Cancel only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.CustomTextView;
import com.fentedex.util.fontIcon.FontIconDrawable;

public class JunkOtherCacheDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ContentItem<CleanContent> junkItem;
    private int groupIndex = 0;
    private int childIndex = 0;
    /**
     * True while the path list is visible. onCreate resets it, so each rebuild of the dialog
     * starts collapsed.
     */
    private boolean expanded = false;
    private ImageView expandIcon;
    OnOtherFolderListener listener;

    public JunkOtherCacheDialog(Context context, ContentItem<CleanContent> junkItem, int groupIndex, int childIndex) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.junkItem = junkItem;
        this.context = context;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_junk_other_cache);
        CleanContent content = junkItem.getContent();
        expanded = false;
        ((CustomTextView)findViewById(R.id.junk_cache_name)).setText(content.name);
        ((CustomTextView) findViewById(R.id.total_size_text)).setText(getContext().getString(R.string.size_content, Formatter.formatFileSize(getContext(), content.size)));
        CustomTextView operationTextView = (CustomTextView)findViewById(R.id.operation_text);
        // A failed icon inflation is swallowed, leaving the operation image without a background.
        try {
            ((ImageView) findViewById(R.id.img_operation)).setBackgroundDrawable(FontIconDrawable.inflate(context, R.xml.font_icon25));
        } catch (Exception e) {
        }

        // More than one folder selects the plural string with the count. One folder, or zero,
        // selects contains_one_folder, which still receives the count: an entry with no folders
        // gets it with 0.
        operationTextView.setText(content.folderPaths.size()>1?getContext().getString(R.string.contains_folders, content.folderPaths.size()):getContext().getString(R.string.contains_one_folder, content.folderPaths.size()));
        StringBuilder pathString = new StringBuilder();
        for (String path : content.folderPaths) {
            pathString.append(path+"\n");
        }
        ((CustomTextView)findViewById(R.id.path_text)).setText(pathString);
        findViewById(R.id.path_layout).setVisibility(View.GONE);
        expandIcon = ((ImageView)findViewById(R.id.expand_text));
        // With no folders the arrow is hidden and the expand label gets no listener, so the path
        // list can never be opened.
        if (content.folderPaths.size() > 0) {
            expandIcon.setImageDrawable(FontIconDrawable.inflate(context, R.xml.font_icon55));
            findViewById(R.id.expand_label).setOnClickListener(this);
        } else {
            expandIcon.setVisibility(View.GONE);
        }
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button: {
                dismiss();
                break;
            }
            case R.id.expand_label: {
                // Collapsed to expanded shows the list with font_icon56; expanded to collapsed
                // hides it with font_icon55. The flag flips afterwards, so it matches what is now
                // on screen.
                if (expanded) {
                    expandIcon.setImageDrawable(FontIconDrawable.inflate(context, R.xml.font_icon55));
                    findViewById(R.id.path_layout).setVisibility(View.GONE);
                } else {
                    expandIcon.setImageDrawable(FontIconDrawable.inflate(context, R.xml.font_icon56));
                    findViewById(R.id.path_layout).setVisibility(View.VISIBLE);
                }
                expanded = !expanded;
                break;
            }
            case R.id.ok_button: {
                if (listener != null) {
                    listener.onCleanOtherFolder(junkItem, groupIndex, childIndex);
                }
                dismiss();
                break;
            }
        }
    }


    public void setListener(OnOtherFolderListener listener) {
        this.listener = listener;
    }

    public interface OnOtherFolderListener {
        void onCleanOtherFolder(ContentItem<CleanContent> junkItem, int groupIndex, int childIndex);

    }
}
