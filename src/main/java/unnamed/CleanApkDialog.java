/*
 * Asks the user to confirm removing a batch of APK records. The message shows how many records
 * there are, OK passes the whole list to the OnCleanApksListener and closes, and cancel only
 * closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

public class CleanApkDialog extends Dialog implements View.OnClickListener {

    TextView headerText;
    TextView descText;
    TextView contentText;

    /**
     * Held by reference, not copied. Its size when onCreate runs goes into the message, and this
     * same list object is what the listener receives.
     */
    private List<ContentItem<AppRecord>> apks;

    private CleanApkDialog.OnCleanApksListener listener;
    Context context;

    public CleanApkDialog(Context context, List<ContentItem<AppRecord>> apks) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.apks = apks;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apk_clean);
        headerText = (TextView) findViewById(R.id.header_text);
        descText = (TextView) findViewById(R.id.desc_text);
        contentText = (TextView) findViewById(R.id.content_text);
        // For example, a list of three records formats apk_clean_content with the number 3.
        contentText.setText(getContext().getString(R.string.apk_clean_content, apks.size()));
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
                // Without a listener, OK only dismisses the dialog.
                if (listener != null) {
                    listener.onCleanApks(apks);
                }
                dismiss();
                break;
        }
    }

    public void setListener(CleanApkDialog.OnCleanApksListener listener) {
        this.listener = listener;
    }

    public interface OnCleanApksListener {
        public void onCleanApks(List<ContentItem<AppRecord>> items);
    }
}
