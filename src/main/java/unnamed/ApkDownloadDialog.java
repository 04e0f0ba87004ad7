/*
 * Shows a dialog describing one APK file and lets the user either close it or hand the file's path
 * to an install callback. The constructor stores the item and context, and onCreate fills in the
 * icon, label, size, version, date and path, using the content's summary as the file path. onClick
 * routes the two buttons. The listener is read only at click time, so setListener works before or
 * after the dialog is shown; with no listener the install button just closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

public class ApkDownloadDialog extends Dialog implements View.OnClickListener {

    private ContentItem<AppItem> apkItem   = null;
    private int                  index     = 0;
    private ApkInstallListener   listener  = null;
    private Context              context;

    /**
     * Receives the APK path, which is the content's summary, when the install button is pressed.
     */
    public interface ApkInstallListener {
        void installApk(String path);
    }

    public ApkDownloadDialog(Context context, int index, ContentItem<AppItem> apkItem) {
        super(context, R.style.ProcessCleanDialog);
        // Clears the window background so only the layout's own shapes show under the themed
        // dialog.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.apkItem = apkItem;
        this.index = index;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.dialog_download_apk);
        ((ImageView) findViewById(R.id.package_icon)).setImageDrawable(AppUtils.getApkIcon(context, apkItem.getContent().summary));
        ((TextView) findViewById(R.id.header_text)).setText(apkItem.getContent().label);
        ((TextView) findViewById(R.id.size_text)).setText(context.getString(R.string.size_content, FileSizeUtil.valueToDiskSize(apkItem.getContent().size)));
        ((TextView) findViewById(R.id.version_text)).setText(context.getString(R.string.uninstall_detail_version, AppUtils.getApkVersion(context, apkItem.getContent().summary)));
        ((TextView) findViewById(R.id.date_text)).setText(context.getString(R.string.Date, DateTimeUtils.getDateStringFromLong(apkItem.getContent().time, context)));
        ((TextView) findViewById(R.id.path_text)).setText(context.getString(R.string.Path, apkItem.getContent().summary));

        // Cancel only dismisses, and no callback fires.
        findViewById(R.id.cancel_button).setOnClickListener(this);

        ButtonFillet button = (ButtonFillet) findViewById(R.id.ok_button);

        button.setOnClickListener(this);
        button.setText(context.getString(R.string.apk_install));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;

            case R.id.ok_button:
                if (null != listener) {
                    // Passes summary as the path, the same value shown in the path row.
                    listener.installApk(apkItem.getContent().summary);
                }

                dismiss();
                break;
        }
    }

    public void setListener(ApkInstallListener listener) {
        this.listener = listener;
    }

}
