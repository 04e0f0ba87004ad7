/*
 * Shows the details of one APK record in a dialog: its icon, last update time, name and file path.
 * It offers three actions. Cancel closes the dialog. OK hands the record to the registered
 * OnCleanApkListener and then closes. The operation text starts an install of the file through
 * ApkUtils. The constructor only stores the record and the activity, and the views are bound in
 * onCreate, which runs when the dialog is first shown. Call setListener before the user presses
 * OK, or the OK press only closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.io.File;

public class ApkDetailDialog extends Dialog implements View.OnClickListener {

    /**
     * The wrapped record supplies the path, name, update time and installed flag. Its content must
     * be non-null, because both onCreate and onClick dereference it without checks.
     */
    private ContentItem<AppRecord> apk;

    private OnCleanApkListener listener;

    private Activity activity;

    public ApkDetailDialog(Activity activity, ContentItem<AppRecord> apk) {
        super(activity, R.style.ProcessCleanDialog);
        // Makes the window background transparent, so only the inflated layout is visible rather
        // than the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.apk = apk;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apk_detail);
        ImageView packageIcon = (ImageView) findViewById(R.id.package_icon);
        packageIcon.setImageDrawable(DisplayUtils.getApkIcon(getContext(), apk.getContent().getApkPath()));
        TextView timeText = (TextView) findViewById(R.id.time_text);
        timeText.setText(getContext().getString(R.string.apk_detail_time, DateTimeUtils.getDateStringFromLong(apk.getContent().getLastUpdateTime(),activity)));
        TextView apkName = (TextView) findViewById(R.id.apk_name);
        apkName.setText(apk.getContent().getName());
        TextView pathText = (TextView) findViewById(R.id.path_text);
        pathText.setText(getContext().getString(R.string.apk_detail_path, apk.getContent().getApkPath()));

        TextView operationText = (TextView) findViewById(R.id.operation_text);
        // If the icon fails to inflate, the exception is swallowed and the dialog still opens
        // without the icon; the same applies to the share icon below.
        try {
            ImageView img_operation = (ImageView) findViewById(R.id.img_operation);
            img_operation.setBackgroundDrawable(FontIconDrawable.inflate(activity, R.xml.font_icon61));
        } catch (Exception e) {

        }

        // Only the label depends on the installed flag. Both labels lead to the same installAPK
        // call in onClick.
        if (apk.getContent().isInstalled()) {
            operationText.setText(R.string.apk_replace);
        } else {
            operationText.setText(R.string.apk_install);
        }
        operationText.setOnClickListener(this);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);

        try {
            ImageView img_share = (ImageView) findViewById(R.id.img_share);
            img_share.setBackgroundDrawable(FontIconDrawable.inflate(activity, R.xml.font_icon62));
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.ok_button:
                // The listener is optional; without one, OK behaves like cancel.
                if (listener != null) {
                    listener.onCleanApk(apk);
                }
                dismiss();
                break;
            case R.id.operation_text:
                // Builds the file from the stored path and starts the install, then closes the
                // dialog without waiting for the result.
                ApkUtils.installAPK(getContext(),new File(apk.getContent().getApkPath()));
                dismiss();
                break;
        }
    }

    public void setListener(OnCleanApkListener listener) {
        this.listener = listener;
    }

    public interface OnCleanApkListener {
        public void onCleanApk(ContentItem<AppRecord> item);
    }
}
