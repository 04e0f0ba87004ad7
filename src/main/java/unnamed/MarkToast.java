package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that stays for a given number of milliseconds (shown again until then) or until hide().
 */
public class MarkToast {

    private Toast toast;
    private long duration;
    private long endTime;
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() < endTime) {
                toast.show();
                handler.postDelayed(this, 2000);
            }
        }
    };

    public static MarkToast makeText(Context context, CharSequence text, long duration) {
        MarkToast markToast = new MarkToast();
        markToast.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        markToast.duration = duration;
        return markToast;
    }

    public void show() {
        endTime = System.currentTimeMillis() + duration;
        repeat.run();
    }

    public void hide() {
        endTime = 0;
        handler.removeCallbacks(repeat);
        toast.cancel();
    }
}
