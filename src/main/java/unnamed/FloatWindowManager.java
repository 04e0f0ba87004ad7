/*
 * Shows short floating text tips over the system app-details settings screen while the user
 * carries out an action there, then removes each tip after a timed wait. An EventBus async
 * subscriber waits until the settings screen is judged to be in front, maps the event's flag to a
 * message code and posts it to the handler. The handler's looper thread builds the matching
 * TextView, adds it to the window manager and starts a polling loop that removes it later. A
 * SortOrder event cuts that loop short. The added, waitCount and suspended fields are shared
 * between the handler cases and the show methods, and are only changed on the handler's thread.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import java.util.List;

public class FloatWindowManager {

    /**
     * Single shared instance created lazily by initInstance; later calls return it whatever
     * Context they pass.
     */
    private static FloatWindowManager instance;
    private Context context;
    /**
     * Static and fetched on first use by whichever show method runs first; every later tip reuses
     * it.
     */
    private static WindowManager windowManager;
    /**
     * Rebuilt from scratch by each show method before its addView call, so no settings carry over
     * from the previous tip.
     */
    private static WindowManager.LayoutParams layoutParams;
    private TextView textView;
    /**
     * True only after addView succeeded; the removal paths check it so they never remove a view
     * that was never attached.
     */
    private boolean added = false;
    /**
     * Counts the 300 ms re-checks of code 400, so one tip lasts a bounded time; reset to 0 each
     * time a new tip is shown.
     */
    private int waitCount = 0;
    /**
     * Set by code 500 to end the current tip's wait early; cleared each time a new tip is shown.
     */
    private boolean suspended = false;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object. initInstance must therefore run on a thread that has a Looper,
     * normally the main thread. The async subscribers post here so that all window work runs on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 200 to 1200, except 400 and 500, each replace any tip on screen with a new one
            // and start the 400 loop; 400 polls and removes, and 500 suspends.
            switch (msg.what) {
                case 200:
                    // obj is set to true by onEventAsync(SettingsTipEvent); a message sent without
                    // an obj would fail at this unboxing cast.
                    if ((boolean) msg.obj) {
                        waitCount = 0;
                        // Takes down the previous tip before its TextView reference is overwritten
                        // by the show method, so at most one tip view is attached at a time.
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                        }
                        showForceStopTip();
                        suspended = false;
                        // The first check comes 1000 ms after showing. With waitCount climbing to
                        // 15 at 300 ms steps, a tip left alone stays up about 1000 + 15 × 300 =
                        // 5500 ms.
                        handler.sendEmptyMessageDelayed(400, 1000);
                    }
                    break;
                case 300:
                    if ((boolean) msg.obj) {
                        waitCount = 0;
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                        }
                        showStateTip(2);
                        suspended = false;
                        handler.sendEmptyMessageDelayed(400, 1000);
                    }
                    break;
                case 400:
                    // Keeps the tip while the settings screen is still judged to be in front,
                    // fewer than 15 re-checks have run and no suspend arrived. On SDK above 19 the
                    // foreground test always returns true, so only the count or a suspend ends the
                    // wait.
                    if (isSettingsForeground() && waitCount < 15 && !suspended) {
                        waitCount++;
                        handler.sendEmptyMessageDelayed(400, 300);
                    } else {
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                            // added is cleared here and before each show method adds its tip.
                            added = false;
                        }
                    }
                    break;
                case 500:
                    // Makes the next 400 check fail at once; the immediate 400 sent below then
                    // removes the tip without waiting for the remaining re-checks.
                    suspended = true;

                    // With no tip attached there is nothing to remove, and suspended is simply
                    // cleared by the next tip.
                    if (added) {
                        handler.sendEmptyMessage(400);
                    }

                    break;

                case 600:
                    if ((boolean) msg.obj) {
                        waitCount = 0;
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                        }
                        showStateTip(3);
                        suspended = false;
                        handler.sendEmptyMessageDelayed(400, 1000);
                    }
                    break;
                case 700:
                    if ((boolean) msg.obj) {
                        waitCount = 0;
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                        }
                        showStateTip(4);
                        suspended = false;
                        handler.sendEmptyMessageDelayed(400, 1000);
                    }
                    break;

                case 800:
                    if ((boolean) msg.obj) {
                        waitCount = 0;
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                        }
                        showPrivacyClearTip();
                        suspended = false;
                        handler.sendEmptyMessageDelayed(400, 1000);
                    }
                    break;
                case 900:
                    if ((boolean) msg.obj) {
                        waitCount = 0;
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                        }
                        showNotificationTip(true);
                        suspended = false;
                        handler.sendEmptyMessageDelayed(400, 1000);
                    }
                    break;
                case 901:
                    if ((boolean) msg.obj) {
                        waitCount = 0;
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                        }
                        showNotificationTip(false);
                        suspended = false;
                        handler.sendEmptyMessageDelayed(400, 1000);
                    }
                    break;
                case 1000:
                    if ((boolean) msg.obj) {
                        waitCount = 0;
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                        }
                        showCacheClearTip();
                        suspended = false;
                        handler.sendEmptyMessageDelayed(400, 1000);
                    }
                    break;
                case 1100:
                    if ((boolean) msg.obj) {
                        waitCount = 0;
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                        }
                        showMoveToSdTip();
                        suspended = false;
                        handler.sendEmptyMessageDelayed(400, 1000);
                    }

                    break;

                case 1200:
                    if ((boolean) msg.obj) {
                        waitCount = 0;
                        if (null != windowManager && added) {
                            windowManager.removeViewImmediate(textView);
                        }
                        showRestoreFromSdTip();
                        suspended = false;
                        handler.sendEmptyMessageDelayed(400, 1000);
                    }

                    break;

                // Also reached with what 0, which onEventAsync leaves in place for a flag outside
                // 1 to 10, so no tip is shown for such flags.
                default:
                    break;
            }
        }
    };

    /**
     * Compared with the top activity's class name on SDK 19 and below to decide whether the tip
     * should stay up.
     */
    private String settingsActivityClass = "com.android.settings.applications.InstalledAppDetails";

    /**
     * Not synchronized: two threads calling at the same time before an instance exists could each
     * construct one, and each of those would register with EventBus.
     */
    public static FloatWindowManager initInstance(Context context) {
        if (null != instance) {
            return instance;
        }
        instance = new FloatWindowManager(context);
        return instance;
    }

    private FloatWindowManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold a reference to an activity.
        this.context = context.getApplicationContext();
        // The isRegistered guard avoids registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Shows the force-stop tip (code 200). It shares its window setup with the other show methods:
     * a window type chosen by SDK level, flags that let touches pass through, wrap-content size
     * and a fresh layoutParams.
     */
    private void showForceStopTip() {
        textView = new TextView(this.context);
        textView.setText(R.string.float_force_stop_tips);
        textView.setBackgroundResource(R.drawable.float_window_privacy_clear);
        textView.setTextColor(context.getResources().getColor(R.color.whitesmoke));
        textView.setPadding(DisplayUtils.dpToPx(context, 16), 0, DisplayUtils.dpToPx(context, 16), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        if (windowManager == null) {
            windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        layoutParams = new WindowManager.LayoutParams();
        // The type is chosen by successive overrides. TYPE_PHONE is the base, and TYPE_TOAST
        // replaces it from KitKat. TYPE_SYSTEM_ERROR replaces both below M, or on M and later when
        // overlay permission is granted. From API 26, TYPE_APPLICATION_OVERLAY replaces
        // everything. Example: API 23 without permission gives TYPE_TOAST, API 22 gives
        // TYPE_SYSTEM_ERROR and API 28 gives TYPE_APPLICATION_OVERLAY.
        int mWindowType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindowType = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(ApplicationEx.getInstance())) {
                mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        } else {
            mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            //8.0适配
            mWindowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.type = mWindowType;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touchable: the tip takes no input, and taps fall through to the
        // settings screen below it.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width =
                WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.height =
                WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        // Cleared first so that if addView throws, for example when the window type is not
        // permitted, added stays false and code 400 skips removal.
        added = false;
        try {
            windowManager.addView(textView,layoutParams);
            added = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the move-to-SD tip (code 1100). Its text, background and padding are set after the
     * layout params, which makes no difference because the view is not attached until addView.
     */
    private void showMoveToSdTip() {
        textView = new TextView(this.context.getApplicationContext());

        textView.setTextColor(context.getResources().getColor(R.color.whitesmoke));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        if (windowManager == null) {
            windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        layoutParams = new WindowManager.LayoutParams();
        int mWindowType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindowType = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(ApplicationEx.getInstance())) {
                mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        } else {
            mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            //8.0适配
            mWindowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.type = mWindowType;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width =
                WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.height =
                WindowManager.LayoutParams.WRAP_CONTENT;

        textView.setText(R.string.float_move2sd_tips);
        textView.setBackgroundResource(R.drawable.float_window_privacy_clear);
        textView.setPadding(DisplayUtils.dpToPx(this.context, 16), 0, DisplayUtils.dpToPx(this.context, 16), 0);

        layoutParams.x = 0;
        layoutParams.y = 0;
        // The catch block below is empty, so a failed add leaves no log, only added as false.
        added = false;
        try {
            windowManager.addView(textView, layoutParams);
            added = true;
        } catch (Exception e) {

        }
    }

    /**
     * Shows the restore-from-SD tip (code 1200) with the same setup and silent failure as the
     * move-to-SD tip.
     */
    private void showRestoreFromSdTip() {
        textView = new TextView(this.context.getApplicationContext());

        textView.setTextColor(context.getResources().getColor(R.color.whitesmoke));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        if (null == windowManager) {
            windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        layoutParams = new WindowManager.LayoutParams();
        int mWindowType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindowType = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(ApplicationEx.getInstance())) {
                mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        } else {
            mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            //8.0适配
            mWindowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.type = mWindowType;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width =
                WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.height =
                WindowManager.LayoutParams.WRAP_CONTENT;

        textView.setText(R.string.float_sd2restore_tips);
        textView.setBackgroundResource(R.drawable.float_window_privacy_clear);
        textView.setPadding(DisplayUtils.dpToPx(this.context, 16), 0, DisplayUtils.dpToPx(this.context, 16), 0);


        layoutParams.x = 0;
        layoutParams.y = 0;
        added = false;
        try {
            windowManager.addView(textView, layoutParams);
            added = true;
        } catch (Exception e) {

        }
    }

    /**
     * Shows the notification tip for codes 900 (checked true) and 901 (checked false).
     */
    private void showNotificationTip(boolean checked) {
        textView = new TextView(this.context.getApplicationContext());

        textView.setTextColor(context.getResources().getColor(R.color.whitesmoke));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        if (null == windowManager) {
            windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        layoutParams = new WindowManager.LayoutParams();
        int mWindowType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindowType = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(ApplicationEx.getInstance())) {
                mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        } else {
            mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            //8.0适配
            mWindowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.type = mWindowType;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width =
                WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.height =
                WindowManager.LayoutParams.WRAP_CONTENT;

        // The DeviceUtils.isMiui() check takes precedence: when it is true, the same text is shown
        // whatever checked is; otherwise checked picks the check or the uncheck text.
        if (DeviceUtils.isMiui())
            textView.setText(R.string.float_notification_miui_tips);
        else if (checked)
            textView.setText(R.string.float_notification_check_tips);
        else
            textView.setText(R.string.float_notification_uncheck_tips);

        textView.setBackgroundResource(R.drawable.float_window_privacy_clear);
        textView.setPadding(DisplayUtils.dpToPx(this.context, 16), 0, DisplayUtils.dpToPx(this.context, 16), 0);


        layoutParams.x = 0;
        layoutParams.y = 0;
        added = false;
        try {
            windowManager.addView(textView, layoutParams);
            added = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the privacy-clear tip (code 800); it differs from the force-stop tip only in its text.
     */
    private void showPrivacyClearTip() {
        textView = new TextView(this.context.getApplicationContext());
        textView.setText(R.string.float_privacy_clear_tips);
        textView.setBackgroundResource(R.drawable.float_window_privacy_clear);
        textView.setTextColor(context.getResources().getColor(R.color.whitesmoke));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setPadding(DisplayUtils.dpToPx(context, 16), 0, DisplayUtils.dpToPx(context, 16), 0);
        if (null == windowManager) {
            windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        layoutParams = new WindowManager.LayoutParams();
        int mWindowType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindowType = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(ApplicationEx.getInstance())) {
                mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        } else {
            mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            //8.0适配
            mWindowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.type = mWindowType;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width =
                WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.height =
                WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        added = false;
        try {
            windowManager.addView(textView, layoutParams);
            added = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the cache-clear tip (code 1000).
     */
    private void showCacheClearTip() {
        textView = new TextView(this.context.getApplicationContext());

        textView.setText(R.string.float_cache_clear_tips);

        textView.setBackgroundResource(R.drawable.float_window_privacy_clear);
        textView.setTextColor(context.getResources().getColor(R.color.whitesmoke));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setPadding(DisplayUtils.dpToPx(this.context, 16), 0, DisplayUtils.dpToPx(this.context, 16), 0);
        if (null == windowManager) {
            windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        layoutParams = new WindowManager.LayoutParams();
        int mWindowType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindowType = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(ApplicationEx.getInstance())) {
                mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        } else {
            mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            //8.0适配
            mWindowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.type = mWindowType;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width =
                WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.height =
                WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        added = false;
        try {
            windowManager.addView(textView, layoutParams);
            added = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one of three state tips chosen by type: 2 for code 300, 3 for code 600 and 4 for code
     * 700.
     */
    private void showStateTip(int type) {
        textView = new TextView(this.context.getApplicationContext());
        // A type other than 2, 3 or 4 sets no text, and an empty tip is still added.
        if (type == 2) {
            textView.setText(R.string.float_disable_tips);
        } else if (type == 3) {
            textView.setText(R.string.float_enable_tips);
        } else if (type == 4) {
            textView.setText(R.string.float_remove_update_tips);
        }
        textView.setBackgroundResource(R.drawable.float_window_privacy_clear);
        textView.setTextColor(context.getResources().getColor(R.color.whitesmoke));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setPadding(DisplayUtils.dpToPx(this.context, 16), 0, DisplayUtils.dpToPx(this.context, 16), 0);
        if (null == windowManager) {
            windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        layoutParams = new WindowManager.LayoutParams();
        // Written as if/else on layoutParams.type, but it ends with the same type for each SDK
        // level and permission state as the mWindowType chain in the other show methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else if (Settings.canDrawOverlays(ApplicationEx.getInstance())) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            //8.0适配
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width =
                WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.height =
                WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        added = false;
        try {
            windowManager.addView(textView, layoutParams);
            added = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls onEventAsync methods on a background thread, so the blocking sleep loop below
     * does not stall the UI. The flag, 1 to 10, selects the tip.
     */
    public void onEventAsync(SettingsTipEvent holder) {
        // Sleeps at least once, so every tip appears about 1000 ms after the event at the
        // earliest. On SDK above 19 the loop exits after that single sleep, and on older versions
        // it keeps polling every second until the settings screen is on top.
        do {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        while (!isSettingsForeground());
        // The what field stays 0 unless a flag below matches.
        Message message = Message.obtain();
        message.obj = true;

        if (holder.getFlag() == 1) {
            message.what = 200;// 强制停止
        } else if (holder.getFlag() == 2) {
            message.what = 300;// 停用
        } else if (holder.getFlag() == 3) {
            message.what = 600;// 启用
        } else if (holder.getFlag() == 4) {
            message.what = 700;// 卸载更新
        } else if (holder.getFlag() == 5) {
            message.what = 800;// 隐私清理
        } else if (holder.getFlag() == 6) {
            message.what = 900;// 通知打开
        } else if (holder.getFlag() == 7) {
            message.what = 901;// 通知关闭
        } else if (holder.getFlag() == 8) {
            message.what = 1000;// 缓存清理
        } else if (holder.getFlag() == 9) {
            message.what = 1100;// storage move to sd
        } else if (holder.getFlag() == 10) {
            message.what = 1200;// storage restore from sd
        }
        // Hands the message to the handler's thread, where the view is created and attached.
        handler.sendMessage(message);
    }

    /**
     * Any SortOrder event suspends the current tip through code 500; the event's contents are not
     * read.
     */
    public void onEventAsync(SortOrder event) {
        Message message = Message.obtain();
        message.what = 500;
        handler.sendMessage(message);
    }

    /**
     * Returns true unconditionally above SDK 19. On 19 and below, it checks only the single most
     * recent task from getRunningTasks(1) and compares the class name of that task's top activity
     * with settingsActivityClass.
     */
    private boolean isSettingsForeground() {
        if (Build.VERSION.SDK_INT > 19) {
            return true;
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                    .getRunningTasks(1);
            // Assumes the list has at least one entry; an empty list would make get(0) throw on
            // this background path.
            return (settingsActivityClass.equals(runningTaskInfos.get(0).topActivity.getClassName()));
        }
    }
}
