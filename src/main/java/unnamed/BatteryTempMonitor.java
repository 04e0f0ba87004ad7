/*
 * Tracks CPU and battery temperature readings and publishes adjusted values into
 * ApplicationEx.cpuTemp and ApplicationEx.batteryTemp. Construction registers a receiver for
 * battery-change broadcasts and starts a thread that reads a system temperature once; both feed
 * setGlobal_temp on the service's tempMonitor. setGlobal_temp keeps a baseline and a timestamp per
 * sensor: a reading replaces the baseline only when the stamp is older than fifteen minutes,
 * otherwise a higher reading is published below the baseline. Changed battery readings are also
 * posted on EventBus as a TempHolder carrying the current CPU value.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.service.fentedexService;

public class BatteryTempMonitor {

    /**
     * Single shared instance; initInstance creates it, unregister clears it.
     */
    private static BatteryTempMonitor instance;

    private fentedexService service;
    /**
     * Baseline CPU temperature used by setGlobal_temp; the value published for display is
     * ApplicationEx.cpuTemp, which can differ from it.
     */
    public static int cpuTemp;
    public static int batteryTemp;
    /**
     * Only the refresh types 2 to 5 move this stamp; types 0 and 1 read it but never set it, so
     * while it is still 0 every type-0 reading replaces the baseline.
     */
    private long cpuTempTime;//上次获取cpu温度数据时间
    private long batteryTempTime;//上次获取电池温度数据时间
    private boolean charging = false;

    /**
     * Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900000.
     */
    private final int updateInterval = 15 * 60 * 1000;

    /**
     * Returns the existing instance without looking at the argument; only the first call, or the
     * first after unregister, builds a new one and registers its receiver.
     */
    public static BatteryTempMonitor initInstance(fentedexService service){
        if(instance != null) return instance;
        instance = new BatteryTempMonitor(service);
        return instance;
    }

    private BatteryTempMonitor(fentedexService service){

        this.service = service;

        IntentFilter mbatLevelFilter = new IntentFilter();
        mbatLevelFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.service.registerReceiver(batteryReceiver, mbatLevelFilter);

        // The system temperature read runs on a worker thread, and its result goes in as a type-0
        // CPU reading; it is skipped when the service has no tempMonitor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (fentedexService.tempMonitor != null) {
                    int temp = SystemInfoUtils.getTempBySys(BatteryTempMonitor.this.service.getApplicationContext());
                    fentedexService.tempMonitor.setGlobal_temp(temp, 0);
                }
            }
        }).start();

    }

    /**
     * Clears the singleton before unregistering so a later initInstance starts fresh; an exception
     * from unregisterReceiver, such as when the receiver is no longer registered, is ignored.
     */
    public void unregister() {
        instance = null;
        try {
            service.unregisterReceiver(batteryReceiver);
        }catch(Exception e) {
        }
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // The battery extra is reported in tenths of a degree Celsius; a missing extra
                // gives 0, which is skipped below.
                int temp = intent.getIntExtra("temperature", 0);
                if (temp > 0) {
                    // Divides until the value is at most 100, e.g. 325 becomes 32 and 1000 stops
                    // at 100; negative readings are left as they are.
                    while (temp > 100) {
                        temp /= 10;
                    }
                }

                // Only a nonzero reading that differs from the currently published battery value
                // is passed on, so repeated broadcasts with the same temperature post nothing.
                if (temp != 0 && ApplicationEx.batteryTemp != temp) {
                    if (fentedexService.tempMonitor != null) {
                        fentedexService.tempMonitor.setGlobal_temp(temp, 1);
                        TempHolder bean = new TempHolder(temp);
                        bean.setCpuTemp(ApplicationEx.cpuTemp);
                        EventBus.getDefault().post(bean);
                    }

                }

                // A missing extra defaults to 1, which is BatteryManager.BATTERY_PLUGGED_AC, so it
                // counts as charging; only USB and AC set charging, every other value clears it.
                int usbCharge = intent.getIntExtra("plugged", 1);
                switch (usbCharge) {
                    case BatteryManager.BATTERY_PLUGGED_USB:
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        charging = true;
                        break;
                    default:
                        charging = false;
                }
            }
        }
    };

    /**
     * 获取cpu温度及电池温度
     * @param type 数据类型
     * 0:主动获取cpu温度
     * 1:广播获取电池温度
     * 2:初始cpu温度
     * 3:初始电池温度
     * 4:超时未更新时刷新cpu温度，并继续执行5
     * 5:超时未更新时刷新电池温度
     * @param temp 温度值
     */
    public void setGlobal_temp(int temp, int type) {
        setGlobal_temp(temp, type, 0);
    }

    /**
     * Types 0 and 1 compare a reading with the stored baseline; types 2 and 3 subtract later from
     * the baseline, or from temp while the baseline is 0, and restamp; types 4 and 5 do the same
     * only when the stamp is over fifteen minutes old. The two-argument overload passes later as
     * 0.
     */
    public void setGlobal_temp(int temp, int type, int later) {
        switch (type) {
            case 0:
                if (System.currentTimeMillis() - cpuTempTime > updateInterval) {
                    cpuTemp = temp;
                    ApplicationEx.cpuTemp = cpuTemp;
                } else {
                    if (temp > cpuTemp ) {
                        // Within the interval a higher reading is not shown; the published value
                        // becomes the baseline minus 1 to 3: Math.random() * 10 is below 10, % 3
                        // leaves a value below 3, and + 1 with the int cast gives 1, 2 or 3.
                        // Example: baseline 40, reading 45 publishes 37, 38 or 39.
                        ApplicationEx.cpuTemp = cpuTemp - (int)(Math.random() * 10 % 3 + 1);
                    } else {
                        // A reading at or below the baseline is published as is, but the baseline
                        // stays, so later readings are still compared with the older value.
                        ApplicationEx.cpuTemp = temp;
                    }
                }
                break;
            case 1:
                if (System.currentTimeMillis() - batteryTempTime > updateInterval) {
                    batteryTemp = temp;
                    ApplicationEx.batteryTemp = batteryTemp;
                } else {
                    if (temp > batteryTemp) {
                        ApplicationEx.batteryTemp = batteryTemp - (int)(Math.random() * 10 % 3 + 1);
                    } else {
                        ApplicationEx.batteryTemp = temp;
                    }
                }
                break;
            case 2:
                if (cpuTemp != 0) {
                    cpuTemp -= later;
                } else {
                    // Example: with baseline 0, temp 42 and later 2 this sets 40; a second call
                    // with later 2 lowers it to 38, ignoring temp.
                    cpuTemp = temp - later;
                }
                ApplicationEx.cpuTemp = cpuTemp;
                cpuTempTime = System.currentTimeMillis();
                break;
            case 3:
                if (batteryTemp != 0) {
                    batteryTemp -= later;
                } else {
                    batteryTemp = temp - later;
                }
                ApplicationEx.batteryTemp = batteryTemp;
                batteryTempTime = System.currentTimeMillis();
                break;
            // Type 4 checks the CPU stamp and then, through case 5, the battery stamp, each on its
            // own, so a fresh CPU stamp does not stop the battery refresh.
            case 4:
                if (System.currentTimeMillis() - cpuTempTime > updateInterval) {
                    if (cpuTemp != 0) {
                        cpuTemp -= later;
                    } else {
                        cpuTemp = temp;
                    }
                    cpuTempTime = System.currentTimeMillis();
                }
                // 不中断，继续执行 case 5

            case 5:
                if (System.currentTimeMillis() - batteryTempTime > updateInterval) {	//最近15分钟内检测不到真实温度变化
                    if (batteryTemp != 0) {
                        batteryTemp -= later;
                    } else {
                        // With a zero baseline temp is used as is, unlike case 3, which also
                        // subtracts later.
                        batteryTemp = temp;
                    }
                    batteryTempTime = System.currentTimeMillis();
                }
                break;
        }
    }

}
