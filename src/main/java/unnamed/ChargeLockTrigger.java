/*
 * Decides when to open QuickChargingActivity. onCharge reacts to charging starting, and the screen
 * on and off callbacks both go through tryLaunchLock. Every path first checks that no call is
 * active, that smart lock is enabled and that the activity is not already showing. It then posts
 * the launch 1.5 seconds later on a Handler. The single instance keeps the application context,
 * which launchQuickCharging uses to start the activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.smartlock.QuickChargingActivity;

public class ChargeLockTrigger {

    private static volatile ChargeLockTrigger instance;
    private final Context context;

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used, and it
     * is converted to the application context. Later callers' arguments are ignored.
     */
    public static ChargeLockTrigger getInstance(Context context) {
        if (instance == null) {
            synchronized (ChargeLockTrigger.class) {
                if (instance == null) {
                    instance = new ChargeLockTrigger(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private ChargeLockTrigger(Context context) {
        this.context = context;
    }

    public void onCharge() {
        if (!ScreenStateManager.inCall && !ScreenStateManager.isCalling(context))
            if(ScreenStateManager.screenStatus != 1) {
                if (SystemInfoUtils.getSmartLockStatusValue()) {
                    if (!QuickChargingActivity.isShowing) {
                        try {
                            // A Handler made with no arguments binds to the current thread's
                            // Looper. On a thread without one, the constructor throws, the catch
                            // logs it, and nothing is launched.
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    launchQuickCharging(context);
                                }
                            }, 1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
    }


    public void onScreenOn() {
        tryLaunchLock();
    }

    public void onScreenOff() {
        tryLaunchLock();
    }

    private void tryLaunchLock() {
        if (!ScreenStateManager.inCall && !ScreenStateManager.isCalling(context))
            if (SystemInfoUtils.getSmartLockStatusValue()) {
                if (!QuickChargingActivity.isShowing) {
                    // Unlike onCharge, the screen path launches only if ChargeMonitor reports that
                    // the device is charging.
                    if (ChargeMonitor.initInstance(context).isCharging()) {
                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    long now = System.currentTimeMillis();
                                    // The elapsed time is measured when the runnable runs, 1.5 s
                                    // after the screen event. Example: the user unlocks at t and
                                    // the screen event comes at t+4 s, so diff is 5500 ms. That
                                    // exceeds 4800, so the activity launches for unlock type 0 but
                                    // not for other types, which need more than 10000 ms.
                                    long diff = now - ApplicationEx.getInstance().getLastUnlockTime();

                                    if (ApplicationEx.getInstance().getLastUnlockType() == 0){
                                        if (diff > 4800)
                                            launchQuickCharging(context);
                                    }else {
                                        if (diff > 10000)
                                            launchQuickCharging(context);
                                    }
                                }
                            }, 1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If posting failed, the broadcast below is skipped too.
                            return;
                        }
                        try {
                            // The broadcast is sent right away and does not wait for the delayed
                            // launch or its unlock-time check. Any failure here is ignored.
                            PowerCleanBroadcaster.sendBroadCasttoNM(context, 1);
                        } catch (Exception e) {
                        }
                    }
                }
            }


    }

    private void launchQuickCharging(Context context) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the context is not an Activity. SINGLE_TOP reuses the
        // activity if it is already at the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, QuickChargingActivity.class);
        context.startActivity(intent);
    }
}
