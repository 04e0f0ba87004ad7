package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import java.util.Collections;
import java.util.List;

/**
 * Actions on one installed app: uninstall, back up, or open its system details page.
 */
public class AppActionDialog extends Dialog implements View.OnClickListener {

    private AppRecord app;
    protected UninstallConfirmDialog.UninstallDialogListener uninstallListener;
    protected UninstallCacheListener cacheListener;
    private AppActionListener listener;
    private boolean noPermission;
    private final Context hostContext;

    public interface AppActionListener {
        void onBackupApp(AppRecord app);
    }

    public AppActionDialog(Context context, AppRecord app, UninstallConfirmDialog.UninstallDialogListener uninstallListener,
                           UninstallCacheListener cacheListener) {
        super(context, R.style.ProcessCleanDialog);
        this.hostContext = context;
        this.app = app;
        this.uninstallListener = uninstallListener;
        this.cacheListener = cacheListener;
    }

    public void setAndroidOAndNoPermission(boolean noPermission) {
        this.noPermission = noPermission;
    }

    public void setListener(AppActionListener listener) {
        this.listener = listener;
    }

    protected List<AppRecord> getApps() {
        return Collections.singletonList(app);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_action);
        if (app != null) {
            ((TextView) findViewById(R.id.header_text)).setText(app.getName());
            String version = getContext().getString(R.string.uninstall_detail_version, app.getCurrentVerName());
            // Without usage access the size is not known.
            if (!noPermission) {
                version += "\n" + FileSizeUtil.valueToDiskSize(app.getSize());
            }
            ((TextView) findViewById(R.id.content_text)).setText(version);
        }
        findViewById(R.id.ok_button).setOnClickListener(this);
        findViewById(R.id.backup_button).setOnClickListener(this);
        findViewById(R.id.details_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_button) {
            if (cacheListener != null) {
                cacheListener.scanUnistallCache(true);
            }
            if (uninstallListener != null) {
                uninstallListener.onInstallApps(getApps());
            }
        } else if (id == R.id.backup_button) {
            if (listener != null) {
                listener.onBackupApp(app);
            } else if (uninstallListener != null) {
                uninstallListener.onBackupApps(getApps());
            }
        } else if (id == R.id.details_button && hostContext instanceof Activity) {
            ApplicationEx.showInstalledAppDetails((Activity) hostContext, app.getPackageName(), 0);
        }
        dismiss();
    }
}
