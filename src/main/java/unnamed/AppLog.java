package unnamed;

import android.util.Log;

/** The app's log lines, written to the system log under the given tag. */
public class AppLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
