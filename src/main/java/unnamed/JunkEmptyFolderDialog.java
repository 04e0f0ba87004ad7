/*
 * Lists the empty folders of one junk entry with their combined size and count, and lets the user
 * clean them. onCreate walks the entry's folder paths once, building both the size total and a
 * newline-joined path list. On OK, onClick passes the entry and its group and child positions to
 * the listener. Both buttons dismiss the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.io.File;

public class JunkEmptyFolderDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ContentItem<CleanContent> junkItem;
    private int groupIndex = 0;
    private int childIndex = 0;
    OnEmptyFolderListener listener;

    public JunkEmptyFolderDialog(Context context, ContentItem<CleanContent> junkItem, int groupIndex, int childIndex) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.junkItem = junkItem;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_junk_empty_folder);
        CleanContent content = junkItem.getContent();
        TextView sizeTextView = (TextView) findViewById(R.id.size_text);
        String paths = "";
        long length = 0;
        // Each path adds its File.length() to the total and one line to the text, so the list ends
        // with a trailing newline. An empty list gives a total of 0 and an empty path text.
        for (String path : content.emptyFolderPaths) {
            length += new File(path).length();
            paths += path + "\n";
        }
        // The size and tag strings are run through Html.fromHtml, so markup in the string resource
        // is rendered.
        sizeTextView.setText(Html.fromHtml(getContext().getString(R.string.size_tag, FileSizeUtil.valueToDiskSize(length))));
        ((TextView) findViewById(R.id.path_text)).setText(paths);
        ((TextView) findViewById(R.id.contain_text)).setText(Html.fromHtml(getContext().getString(R.string.contains_tag, getContext().getString(R.string.empty_contains, "0", "" + content.emptyFolderPaths.size()))));
        ((TextView) findViewById(R.id.name_text)).setText(Html.fromHtml(getContext().getString(R.string.name_tag, getContext().getString(R.string.empty_folder))));
        ((TextView) findViewById(R.id.header_text)).setText(content.name);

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
            case R.id.ok_button: {
                if (listener != null) {
                    // Only OK notifies the listener; cancel just dismisses.
                    listener.onCleanEmptyFolder(junkItem, groupIndex, childIndex);
                }
                dismiss();
                break;
            }
        }
    }


    public void setListener(OnEmptyFolderListener listener) {
        this.listener = listener;
    }

    public interface OnEmptyFolderListener {
        void onCleanEmptyFolder(ContentItem<CleanContent> junkItem, int groupIndex, int childIndex);

    }
}
