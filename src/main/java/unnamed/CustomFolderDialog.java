/*
 * Asks the user to confirm adding a given path to a custom scan and, on confirm, passes that path
 * to a listener. The caller builds the dialog with the path, optionally calls setFolder and
 * setListener, and then shows it. onCreate reads the folder flag once to choose folder or file
 * wording, so setFolder has to be called before the dialog is first created to take effect. Cancel
 * only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.Locale;

public class CustomFolderDialog extends Dialog implements View.OnClickListener {

    public interface CustomFolderListener {
        void onAddCustomFolder(String path);
    }

    private Context  context;
    private String   folderName;
    private CustomFolderListener listener;
    /**
     * Defaults to false, so without setFolder the dialog uses the file wording.
     */
    private boolean  folder;

    public CustomFolderDialog(Context context, String folderName) {
        super(context, R.style.ProcessCleanDialog);
        this.context = context;
        this.folderName = folderName;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_customfolder);

        ((TextView) findViewById(R.id.caution_text)).setText(folderName);

        // Both templates take one argument, the noun for folder or file, which String.format
        // inserts.
        String header = null;
        String content = null;

        if (folder) {
            // Lowercases the folder noun with the English locale so the result does not depend on
            // the device locale; the file noun is inserted unchanged.
            header = String.format(context.getString(R.string.customscan_dialog_title), context.getString(R.string.customscan_folder).toLowerCase(Locale.ENGLISH));
            content = String.format(context.getString(R.string.customscan_dialog_msg), context.getString(R.string.customscan_folder).toLowerCase(Locale.ENGLISH));
        } else {
            header = String.format(context.getString(R.string.customscan_dialog_title), context.getString(R.string.customscan_file));
            content = String.format(context.getString(R.string.customscan_dialog_msg), context.getString(R.string.customscan_file));
        }

        ((TextView) findViewById(R.id.header_text)).setText(header);
        ((TextView) findViewById(R.id.description_text)).setText(content);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;

            case R.id.ok_button:
                if (listener != null) {
                    // Passes the path given to the constructor, not anything entered in the
                    // dialog.
                    listener.onAddCustomFolder(this.folderName);
                }
                dismiss();
                break;
        }
    }

    public void setListener(CustomFolderListener listener) {
        this.listener = listener;
    }

    public void setFolder(boolean isFolder) {
        this.folder = isFolder;
    }
}
