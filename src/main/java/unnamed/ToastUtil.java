package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fentedex.powerclean.ApplicationEx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The boost result toast, and the one-tap boost that kills background apps for the widget.
 */
public class ToastUtil {

    private static final ToastUtil instance = new ToastUtil();

    public interface KillCallback {
        /** count apps will be killed; they hold about size bytes. */
        void onStatisticsFinish(int count, long size);

        /** Available memory in bytes before and after the kill. */
        void onKillFinish(long availBefore, long availAfter);
    }

    public static ToastUtil getInstance() {
        return instance;
    }

    /** Shows text as a short toast; may be called from any thread. */
    public static void showMemoryBoostToast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Kills the background apps other than the ignored ones and this app, on the calling thread.
     */
    public void killProgress(Context context, KillCallback callback) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long availBefore = MemoryInfo.getAvailMemory(context);
        Set<String> ignored = IgnoreListManager.getMustIgnoreSysPkg();
        ignored.addAll(IgnoreListManager.getIgnore_NoShow_Pkg());
        ignored.addAll(ApplicationEx.ignorePackages);
        ignored.add(context.getPackageName());

        Set<String> packages = new HashSet<String>();
        List<Integer> pids = new ArrayList<Integer>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || process.pkgList == null) {
                    continue;
                }
                boolean added = false;
                for (String pkg : process.pkgList) {
                    if (!ignored.contains(pkg)) {
                        packages.add(pkg);
                        added = true;
                    }
                }
                if (added) {
                    pids.add(process.pid);
                }
            }
        }

        long size = 0;
        if (!pids.isEmpty()) {
            int[] pidArray = new int[pids.size()];
            for (int i = 0; i < pidArray.length; i++) {
                pidArray[i] = pids.get(i);
            }
            android.os.Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pidArray);
            if (infos != null) {
                for (android.os.Debug.MemoryInfo info : infos) {
                    size += info.getTotalPss() * 1024L;
                }
            }
        }
        callback.onStatisticsFinish(packages.size(), size);

        for (String pkg : packages) {
            am.killBackgroundProcesses(pkg);
        }
        callback.onKillFinish(availBefore, MemoryInfo.getAvailMemory(context));
    }
}
