package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fentedex.powerclean.ApplicationEx;

/**
 * Puts an invisible overlay over the screen for a while that swallows the back key, so that the
 * ad cover of a placement is not closed by it at once. Without the overlay permission nothing is
 * shown.
 */
public class BackKeyBlocker {

    public static void showSwallowBackKeyView(long interval, String placement) {
        Context context = ApplicationEx.getInstance();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final FrameLayout view = new FrameLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
            }
        };
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSPARENT);
        try {
            wm.addView(view, params);
        } catch (Exception e) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    wm.removeView(view);
                } catch (Exception e) {
                }
            }
        }, interval);
    }
}
