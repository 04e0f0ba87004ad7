package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * Clears every app's cache at once on Android 5.1 and older, by asking the package manager to
 * free all the storage it can.
 */
public class SystemCacheCleaner {

    public static void systemCleanAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageManager pm = context.getPackageManager();
                    Method freeStorage = pm.getClass().getMethod("freeStorageAndNotify", long.class,
                            Class.forName("android.content.pm.IPackageDataObserver"));
                    freeStorage.invoke(pm, Long.MAX_VALUE, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
