/*
 * Builds the quiet-notification white and black lists from the installed packages. startAppList
 * runs an AppListLoader thread that scans the package manager, marks each listed app as checked or
 * not, and posts the results to an UpdateHandler. The handler's saveLists writes checked packages
 * to the white list and the rest to the black list in QuietPreferences. A loading flag makes a
 * loader that starts during a scan return without scanning. The instance is a lazily created
 * singleton that keeps the context of its first caller.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.fentedex.powerclean.ApplicationEx;

import java.util.ArrayList;
import java.util.List;

public class QuietNotificationManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile QuietNotificationManager instance = null;

    private final int initialCount = 0;
    /**
     * Written in place of a list that would otherwise be empty.
     */
    private final String emptyMarker = "no_notification";
    private Context context = null;
    private Handler handler;
    private List<AppItem> items = new ArrayList<AppItem>();
    /**
     * Combines the quiet white list constants with the default quiet packages. It lets non-updated
     * system apps into the scan, and gives the default checks when nothing has been saved.
     */
    private List<String> includedPackages = null;

    private volatile boolean loading;

    public static QuietNotificationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (QuietNotificationManager.class) {
                if (instance == null) {
                    instance = new QuietNotificationManager(context);
                }
            }
        }
        return instance;
    }

    private QuietNotificationManager(Context context_) {
        context = context_;
        // The no-argument Handler binds to the looper of the constructing thread. The first
        // getInstance call must therefore run on a thread that has a Looper, and saveLists runs on
        // that thread.
        handler = new UpdateHandler();
        loading = false;
        includedPackages = new ArrayList<String>();
        includedPackages.addAll(ApkPathConstants.getQuietWhiteList());
        includedPackages.addAll(ApplicationEx.defaultQuietPackages);
    }

    class AppListLoader extends Thread implements Runnable {
        private List<AppItem> results = new ArrayList<AppItem>();
        private AppItem currentItem;

        @Override
        public void run() {
            super.run();
            // The check and the set happen under the manager's lock, so two loaders cannot both
            // pass this point while loading is false.
            synchronized (QuietNotificationManager.this) {
                if (loading) {
                    return;
                }
                loading = true;
            }
            PackageManager manager = context.getPackageManager();
            List<PackageInfo> packages = manager.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo info = packages.get(i);
                // && binds before ||. A non-updated system app is skipped unless it appears in
                // includedPackages, and any package on the ignore list is skipped regardless. For
                // example, a preinstalled app that has never been updated is skipped, but once
                // updated it is listed.
                boolean isFilteredApp =
                        (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 &&
                                (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;

                String pkgName = info.packageName;
                if (isFilteredApp && !includedPackages.contains(pkgName) ||
                        ApkPathConstants.getIgnoreNotificationList().contains(pkgName)) {
                    continue;
                }
                String name = manager.getApplicationLabel(info.applicationInfo).toString();
                currentItem = new AppItem();
                // The saved white list is re-read for every package.
                String defaultValue = QuietPreferences.getWhiteList(context);
                // "%%%%" is the getter's default, so it means no list was saved. Then each
                // includedPackages entry checks any package name containing it: an entry "a.b"
                // checks "a.b.c". A saved "no_notification" marker matches no package, so nothing
                // is checked.
                if (!defaultValue.contains("%%%%")) {
                    List<String> checkedList = splitPackages(defaultValue);
                    for (int j = 0; j < checkedList.size(); j++) {
                        // Saved entries are full package names, so only an exact match checks.
                        if (pkgName.equals(checkedList.get(j))) {
                            currentItem.setIsCherk(true);
                            currentItem.setSorting(1);
                            break;
                        }
                    }
                } else {
                    for (int j = 0; j < includedPackages.size(); j++) {
                        if (pkgName.contains(includedPackages.get(j))) {
                            currentItem.setIsCherk(true);
                            currentItem.setSorting(1);
                            break;
                        }

                    }
                }
                currentItem.setName(name);
                currentItem.setPackageName(pkgName);
                results.add(currentItem);
            }
            // Cleared without the lock; the volatile field makes the change visible to the next
            // loader. The results then reach saveLists on the handler's thread.
            loading = false;
            Message message = new Message();
            message.what = 0;
            message.obj = results;
            handler.sendMessage(message);
        }

        /**
         * String.split drops trailing empty strings, so the saved form "a,b," yields just a and b.
         */
        private List<String> splitPackages(String pkgs) {
            List<String> pkgList = new ArrayList<String>();
            String temp[] = pkgs.split(",");
            for (int i = 0; i < temp.length; i++) {
                pkgList.add(temp[i]);
            }

            return pkgList;
        }

    }

    class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    saveLists(msg);
                    break;

                default:
                    break;
            }
        }
    }

    public void startAppList() {
        new AppListLoader().start();
    }

    /**
     * Each package is followed by a comma, so checked packages a and b give "a,b,". An empty side
     * is stored as the marker, so after the first save getWhiteList no longer returns "%%%%" and
     * later scans use exact matching.
     */
    private void saveLists(Message msg) {

        try {
            // The loader always posts a list of AppItem in obj for message 0. A failure anywhere
            // here leaves both stored lists unchanged.
            List<AppItem> items = (List<AppItem>) msg.obj;
            StringBuilder whiteBuilder = new StringBuilder();
            StringBuilder blackBuilder = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isCherk()) {
                    whiteBuilder.append(items.get(i).getPackageName()).append(",");
                } else {
                    blackBuilder.append(items.get(i).getPackageName()).append(",");
                }
            }
            String whiteList = whiteBuilder.toString();
            if (whiteList.equals("")) {
                whiteList = emptyMarker;
            }
            String blackList = blackBuilder.toString();
            if (blackList.equals("")) {
                blackList = emptyMarker;
            }
            QuietPreferences.setWhiteList(context, whiteList);
            QuietPreferences.setBlackList(context, blackList);
        } catch (Exception e) {
        }
    }

}
