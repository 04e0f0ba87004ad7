package unnamed;

import android.content.pm.PackageManager;

/**
 * An AppRecord record that can fetch its own label from the package manager (app lock lists).
 */
public class AppInfo extends AppRecord {

    /**
     * Returns the stored label, loading and keeping it from packageName on first use. A package
     * that can't be found gives its package name.
     */
    public String getLabel(PackageManager pm) {
        if (label == null) {
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                label = packageName;
            }
        }
        return label;
    }
}
