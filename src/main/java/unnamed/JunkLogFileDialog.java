/*
 * Shows the log files of one junk entry with their combined size and count, and lets the user
 * clean them. onCreate walks the entry's log file paths once, building both the size total and a
 * newline-joined path list, and fills the views from them. On OK, onClick passes the entry and its
 * group and child positions to the listener. Both buttons dismiss the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.CustomTextView;

import java.io.File;

public class JunkLogFileDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ContentItem<CleanContent> junkItem;
    private int groupIndex = 0;
    private int childIndex = 0;
    OnLogFileListener listener;

    public JunkLogFileDialog(Context context, ContentItem<CleanContent> junkItem, int groupIndex, int childIndex) {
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
        // The casts require these ids to be CustomTextView instances in the inflated layout;
        // otherwise a ClassCastException is thrown.
        CustomTextView sizeTextView = (CustomTextView) findViewById(R.id.size_text);
        String paths = "";
        long length = 0;
        // Each path adds its File.length() to the total and one line to the text, with a trailing
        // newline after the last. No paths give a total of 0.
        for (String path : content.logFilePaths) {
            length += new File(path).length();
            paths += path + "\n";
        }
        sizeTextView.setText(Html.fromHtml(getContext().getString(R.string.size_tag, FileSizeUtil.valueToDiskSize(length))));
        ((CustomTextView) findViewById(R.id.path_text)).setText(paths);
        ((CustomTextView) findViewById(R.id.contain_text)).setText(Html.fromHtml(getContext().getString(R.string.contains_tag, getContext().getString(R.string.empty_contains, "" +content.logFilePaths.size(), "0"))));
        ((CustomTextView) findViewById(R.id.name_text)).setText(Html.fromHtml(getContext().getString(R.string.name_tag, getContext().getString(R.string.logFiles))));
        ((CustomTextView) findViewById(R.id.header_text)).setText(content.name);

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
                    listener.onCleanLogFile(junkItem, groupIndex, childIndex);
                }
                dismiss();
                break;
            }
        }
    }


    public void setListener(OnLogFileListener listener) {
        this.listener = listener;
    }

    public interface OnLogFileListener {
        void onCleanLogFile(ContentItem<CleanContent> junkItem, int groupIndex, int childIndex);

    }
}
