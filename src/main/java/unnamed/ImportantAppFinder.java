package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds the installed apps worth locking: those that open messages, mail, photos, contacts and
 * the settings, each app once.
 */
public class ImportantAppFinder {

    private final Context context;

    public ImportantAppFinder(Context context) {
        this.context = context;
    }

    public ArrayList<AppInfo> getImportanceApp() {
        Intent[] intents = {
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")),
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
                new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://contacts/people")),
                new Intent(Settings.ACTION_SETTINGS)
        };
        PackageManager pm = context.getPackageManager();
        Set<String> seen = new HashSet<String>();
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (Intent intent : intents) {
            for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                String pkg = info.activityInfo.packageName;
                if (!pkg.equals(context.getPackageName()) && seen.add(pkg)) {
                    AppInfo app = new AppInfo();
                    app.packageName = pkg;
                    app.pkgName = pkg;
                    apps.add(app);
                }
            }
        }
        return apps;
    }
}
