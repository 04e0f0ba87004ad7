package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

/**
 * Asks before the checked apps are uninstalled; they may be backed up instead. Uninstalling marks
 * the page to scan for leftover cache when it comes back.
 */
public class UninstallConfirmDialog extends AppActionDialog {

    private List<AppRecord> apps;

    public interface UninstallDialogListener {
        void onInstallApps(List<AppRecord> apps);

        void onBackupApps(List<AppRecord> apps);
    }

    public UninstallConfirmDialog(Context context, List<AppRecord> apps, boolean noPermission) {
        super(context, null, null, null);
        this.apps = apps;
        setAndroidOAndNoPermission(noPermission);
    }

    public void setListener(UninstallDialogListener listener) {
        uninstallListener = listener;
    }

    public void setCacheListener(UninstallCacheListener listener) {
        cacheListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.header_text)).setText(getContext().getString(R.string.uninstall_confirm, apps.size()));
        StringBuilder names = new StringBuilder();
        for (AppRecord app : apps) {
            names.append(app.getName()).append('\n');
        }
        ((TextView) findViewById(R.id.content_text)).setText(names.toString().trim());
        findViewById(R.id.details_button).setVisibility(View.GONE);
    }

    @Override
    protected List<AppRecord> getApps() {
        return apps;
    }
}
