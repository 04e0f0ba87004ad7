/*
 * Confirms a clipboard clean in one of two modes fixed by the constructor used. App mode holds an
 * AppRecord with its clean type, and group mode holds a ContentItem<CleanContent> with its own
 * clean type. onCreate shows either the group's text or the app's tagText. On OK, the stored type
 * and object go to the matching listener overload, and the dialog then closes whether or not a
 * listener is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

public class ClipboardCleanDialog extends Dialog implements View.OnClickListener {

    private ClipboardCleanListener listener;
    /**
     * Read only in app mode; groupCleanType plays the same part in group mode.
     */
    private int cleanType;
    private AppRecord       appItem;
    private int            groupCleanType;

    private ContentItem<CleanContent> group;
    /**
     * Chooses which type-and-object pair onCreate and onClick read; the pair the other constructor
     * would fill stays null or zero.
     */
    private boolean                   isGroupMode = false;

    private Context context;

    public ClipboardCleanDialog(Context context, int cleanType,
                                AppRecord appItem) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.cleanType = cleanType;
        this.appItem = appItem;
        this.context = context;
        isGroupMode = false;
    }

    public ClipboardCleanDialog(Context context, int cleanType,
                                ContentItem<CleanContent> item) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.groupCleanType = cleanType;
        this.group = item;
        this.context = context;
        isGroupMode = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clipboard);
        TextView contentText = (TextView) findViewById(R.id.content_text);
        TextView headerText = (TextView) findViewById(R.id.header_text);

        headerText.setText(R.string.clipboard);
        if (isGroupMode) {
            // In group mode the item and its content must be non-null, and in app mode appItem
            // must be non-null, or the text lookup fails.
            contentText.setText(group.getContent().text);
        } else {
            contentText.setText(appItem.tagText);
        }
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                this.dismiss();
                break;
            case R.id.ok_button:
                // A missing listener just closes the dialog without reporting.
                if (listener != null) {
                    if (isGroupMode) {
                        listener.onClipboardClean(groupCleanType, group);
                    } else {
                        listener.onClipboardClean(cleanType, appItem);
                    }
                }
                this.dismiss();
                break;
        }
    }

    public void setListener(ClipboardCleanListener listener) {
        this.listener = listener;
    }

    /**
     * The two overloads differ only in the second argument, so app mode and group mode each reach
     * their own handler.
     */
    public interface ClipboardCleanListener {
        void onClipboardClean(int cleanType, AppRecord app);

        void onClipboardClean(int cleanType, ContentItem<CleanContent> item);
    }

}
