package unnamed;

import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Settings of the charge monitor prompt: which monitor screen to use (the new one from Android 5
 * on, the old one before) and how long to wait between two prompts, in milliseconds.
 */
public class ChargeMonitorConfig {
    private static ChargeMonitorConfig instance;

    public final AtomicBoolean useNewChargeMonitor = new AtomicBoolean(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    /** Between two prompts after ordinary charges: 30 minutes. */
    public final AtomicLong showInterval = new AtomicLong(30 * 60 * 1000L);
    /** Between two prompts after a charge that ended while the screen was locked: 10 minutes. */
    public final AtomicLong beforeChargeShowInterval = new AtomicLong(10 * 60 * 1000L);

    public static synchronized ChargeMonitorConfig getInstance() {
        if (instance == null) {
            instance = new ChargeMonitorConfig();
        }
        return instance;
    }
}
