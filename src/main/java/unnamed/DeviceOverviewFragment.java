/*
 * Builds a device overview screen with cards for model and brand logo, CPU, GPU, memory, storage,
 * screen, cameras, battery, temperatures and sensor support. Static facts come from a JSON
 * snapshot stored in preferences when one exists; otherwise they are probed live and gathered into
 * savedInfo, which onPause writes back. A server lookup keyed by model and OS version can enrich
 * the general list. Background work (the InfoLoader thread, BackgroundExecutor tasks, EventBus
 * async handlers and a once-per-second sensor thread) passes view updates to the main thread
 * through Messages to two Handlers or through runOnUiThread. onActivityCreated builds everything
 * through setupViews and initData, onResume registers the battery receiver and EventBus and starts
 * the sensor thread, and onPause undoes those steps.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.main.MainActivity;
import com.fentedex.powerclean.service.fentedexService;
import com.fentedex.powerclean.view.ListViewForScrollView;
import com.fentedex.powerclean.view.PowerCleanGLSurfaceView;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于设备菜单   依赖{@link MainActivity}       概览
 *
 * @see MainActivity
 */
public class DeviceOverviewFragment extends Fragment {

    //CPU各核心当前频率数据
    private List<FeatureItem> clockItems;
    //CPU 当前数据ListView
    private ListViewForScrollView clockListView;
    //CPU 当前频率Adapter
    private CpuThermalAdapter clockAdapter;
    //收缩图标
    private FontIconDrawable collapseIcon;
    //待保存到缓存的设备信息
    private JSONObject savedInfo;
    //缓存得到的JSONObject
    private JSONObject cachedInfo;
    //热力图
    private ListViewForScrollView thermalList;
    //热力图集合
    private List<FeatureItem> thermalItems;
    //CPU 当前和热力适配器
    private CpuThermalAdapter thermalAdapter;
    //app bean
    private ApplicationEx app;
    //GPU
    private String gpuVendor;
    //GPU 全称
    private String gpuFullName;
    //GPU renderer
    private String gpuRenderer;
    //前置摄像头
    private String frontCameraInfo;

    /**
     * Back camera text, read from preferences or taken from a camera probe result; buildCameraItem
     * adds the megapixel label only when it reads the value from preferences.
     */
    private String backCameraInfo;
    //品牌名称
    private String displayModelName;

    /**
     * Reset to false by setupViews and again each time showGeneralInfo rebuilds the general list.
     */
    private boolean generalLoaded;
    //展开图标
    private FontIconDrawable expandIcon;
    /**
     * Root view returned from onCreateView; rootLayout is the same object cast to ViewGroup and is
     * used for every later findViewById.
     */
    private View rootView;
    //根布局
    private ViewGroup rootLayout;
    //是否下载图片
    private boolean downloadBrandImage;
    //品牌url
    private String brandUrl;
    /**
     * Created in setupViews from the application context; buildStorageItem makes its own
     * StorageHelper from the activity instead of using this one.
     */
    private StorageHelper storageInfo;
    private HardwareInfo cpuInfo;
    /**
     * AQuery bound to the activity and used for id-based view updates, the logo download and the
     * device-info request. It is created in setupViews before initData, and every builder that
     * touches views depends on that order.
     */
    private AQuery queryHelper;
    //Gpu型号
    private String gpuModelInfo;
    //CPU收起展开标记
    private boolean cpuCurrentExpanded = false;
    //CPU传感器是否就绪
    private volatile boolean sensorsReady = false;
    //传感器线程是否运行
    private volatile boolean running = false;
    //电池百分比
    private int batteryPercent = 0;
    //是否双摄像头
    private boolean hasDualCamera = true;
    //判断是否存活
    private boolean threadAliveFlag = false;
    //传感器线程
    private Thread sensorThreadRef = null;
    //是否有服务器返回的型号名称
    private boolean hasModelNameFlag = false;
    //是否需要保存缓存
    private boolean saveCache = true;
    //UI更新器
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 9, sent by onEventAsync(DeviceInfo), is handled: the GPU card is shown
            // with vendor and model text on the thread this Handler was created on.
            if (msg.what == 9) {
                ((AQuery) queryHelper.id(R.id.layout_gpu_card)).visibility(View.VISIBLE);
                ((AQuery) queryHelper.id(R.id.txt_gpu_factory)).text(gpuVendor);
                ((AQuery) queryHelper.id(R.id.txt_gpu_model)).text(gpuModelInfo);
                // msg.obj holds the boxed long from HardwareInfo.getGpuClockSpeed; the cast
                // unboxes it.
                long clockSpeed = (long) msg.obj;
                // The clock row appears only above one million and is shown divided by a million,
                // so 450000000 becomes 450MHz; smaller values leave the row hidden.
                if (clockSpeed > 1000000) {
                    ((AQuery) queryHelper.id(R.id.layout_gpu_clock_speed)).visibility(View.VISIBLE);
                    ((AQuery) queryHelper.id(R.id.txt_gpu_clock_speed)).text((clockSpeed / 1000 / 1000) + "MHz");
                }
            }
        }
    };
    //传感器 线程
    private Runnable sensorRunnable = new Runnable() {
        // Runs on sensorThreadRef while running is true. It waits in one-second steps until
        // setupViews sets sensorsReady. Each pass then reads GPU clock, per-core CPU clocks, the
        // CPU clock range and the thermal zone map off the main thread, and hands all list work to
        // runOnUiThread.
        @Override
        public void run() {
            while (running) {
                if (!sensorsReady) {
                    SystemClock.sleep(1000);
                    continue;
                }
                long timestamp = System.currentTimeMillis();
                long clockSpeedGPU = HardwareInfo.getGpuClockSpeed();
                long[] clockSpeeds = HardwareInfo.getCpuClockSpeed();
                long[] clockSpeedRange = HardwareInfo.getCpuClockSpeedRange();
                Map<String, Integer> temperatureInfo = HardwareInfo.getThermal();
                // An empty thermal map means no zone could be read, so message 5 hides the
                // temperature card; the check runs on every pass, so the message is re-sent each
                // second.
                if (temperatureInfo.size() == 0) {
                    Message msg = Message.obtain();
                    msg.what = 5;
                    uiMessageHandler.sendMessage(msg);
                }

                // The system temperature goes to the service's shared monitor with flag 0;
                // getActivity() is checked because the fragment can detach while this thread is
                // still in a pass.
                if (fentedexService.tempMonitor != null && getActivity() != null) {
                    fentedexService.tempMonitor.setGlobal_temp(SystemInfoUtils.getTempBySys(getActivity().getApplicationContext()), 0);
                }

                // A sensor reading of 0 is treated as no reading and is not forwarded to the
                // monitor.
                int temp = SystemInfoUtils.getTemperatureSensor();
                if (temp != 0 && fentedexService.tempMonitor != null) {
                    fentedexService.tempMonitor.setGlobal_temp(temp, 1);
                }

                // All adapter and list changes happen inside this UI-thread runnable. The arrays
                // and map it uses are locals captured from this pass, so the next pass cannot
                // change them while it runs.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception during the UI update, such as the fragment losing its
                            // activity between checks, is swallowed; the next pass simply tries
                            // again.
                            try {
                                if (getActivity() != null) {

                                    // Posts the battery and CPU temperatures held in ApplicationEx
                                    // statics as a TempHolder on the default EventBus, for
                                    // whatever subscribers are registered.
                                    TempHolder tempHolder =
                                            new TempHolder(ApplicationEx.batteryTemp);

                                    tempHolder.setCpuTemp(ApplicationEx.cpuTemp);

                                    EventBus.getDefault().post(tempHolder);

                                    // clockItems is null until setupCpuCurrent runs in initData.
                                    // The list is cleared and rebuilt on every pass, so it holds
                                    // one row per core reported by getCpuClockSpeed.
                                    if (clockItems != null) {
                                        clockItems.clear();
                                        //CPU范围开始
                                        if (clockSpeedRange[0] / 1000 > 0 && clockSpeedRange[1] / 1000 > 0) {
                                            // Sent only when both bounds are at least 1000 before
                                            // division. For example 300000 and 1800000 give
                                            // "300MHz - 1800MHz", which message 2 passes to
                                            // showCpuRange.
                                            final FeatureItem clockRangeInfo =
                                                    createInfoItem("Clock Range",
                                                            String.format("%sMHz - %sMHz", clockSpeedRange[0] / 1000, clockSpeedRange[1] / 1000));
                                            Message msg = Message.obtain();
                                            msg.what = 2;
                                            msg.obj = clockRangeInfo;
                                            uiMessageHandler.sendMessage(msg);

                                        }
                                        // Each value is divided by 1000 to print MHz, so 1512000
                                        // shows as 1512MHz; -1 marks a stopped core and shows the
                                        // stopped string instead.
                                        for (int i = 0; i < clockSpeeds.length; i++) {
                                            long clockSpeed = clockSpeeds[i];
                                            clockItems.add(createInfoItem("CPU" + i, clockSpeed == -1 ? getString(R.string.stopped) : (clockSpeed / 1000) + "MHz"));
                                            clockAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    //显示CPU各核心温度
                                    if (thermalItems != null && temperatureInfo.size() > 0) {
                                        // Zone names are ordered by length first and then
                                        // alphabetically, so "cpu2" comes before "cpu10", which a
                                        // plain string sort would reverse.
                                        Object[] temperatures = temperatureInfo.keySet().toArray();
                                        //进行排序
                                        Arrays.sort(temperatures, new Comparator<Object>() {
                                            @Override
                                            public int compare(Object o1, Object o2) {
                                                // Null keys compare as equal, so the sort does not
                                                // throw on them.
                                                if (o1 == null || o2 == null) {
                                                    return 0;
                                                }
                                                String s1 = (String) o1;
                                                String s2 = (String) o2;
                                                if (s1.length() != s2.length()) {
                                                    return s1.length() - s2.length();
                                                }
                                                return s1.compareTo(s2);
                                            }
                                        });
                                        //清空列表
                                        thermalItems.clear();
                                        //并将数据显示到UI上
                                        for (Object temperature : temperatures) {
                                            // Only zones with a positive reading are listed; zero
                                            // and negative readings are dropped.
                                            if (temperatureInfo.get(temperature) > 0) {
                                                // createItemFromMap returns null when formatting
                                                // fails, and such zones are skipped.
                                                FeatureItem item = createItemFromMap(temperatureInfo, (String) temperature);
                                                if (item != null) {
                                                    thermalItems.add(item);
                                                }
                                            }

                                        }

                                        thermalAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                // Keeps the loop near one pass per second. If the pass took 300 ms it sleeps 700
                // ms. If it took 950 ms, the 50 ms remainder is not above 100, so the next pass
                // starts at once.
                long timeLapsed = 1000 - (System.currentTimeMillis() - timestamp);
                if (timeLapsed > 100) {
                    SystemClock.sleep(timeLapsed);
                }
            }
        }
    };
    /**
     * Holds a battery broadcast that arrived before batteryAdapter existed; initData replays it
     * through onReceive once the battery rows are built.
     */
    private Intent pendingBatteryIntent = null;
    //电池数据获取广播器
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // Writes the seven battery rows by index 0 to 6, so the row order created in initData must
        // match the indices used here.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Without the adapter the batteryItems rows do not exist yet, so the intent is
                // parked instead of processed.
                if (batteryAdapter == null) {
                    pendingBatteryIntent = intent;
                    return;
                }
                //电池温度
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // Scales the temperature extra down by repeated division by ten until it is 100 or
                // less, so 315 becomes 31 and 3150 becomes 31. Values of 100 or less, and 0 or
                // negative values, stay as they are.
                if (temp > 0) {
                    while (temp > 100) {
                        temp = temp / 10;
                    }
                }
                //电池温度
                if (fentedexService.tempMonitor != null) {
                    // The battery temperature goes to the shared monitor with flag 1, the same
                    // flag the sensor thread uses for its sensor reading.
                    fentedexService.tempMonitor.setGlobal_temp(temp, 1);
                }
                // Scale defaults to 0 and level to 100 when the extras are missing. The percent
                // uses integer math, so level 45 of scale 100 gives 45, and a remainder is cut
                // off.
                int batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                int batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                //电池充电百分比
                batteryPercent = batteryLevel * 100 / batteryScale;
                // Status and health start empty, so any code not listed in the switches below
                // leaves that row blank.
                String statusInfo = "";
                String healthInfo = "";
                switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        statusInfo = getString(R.string.unknown);
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        statusInfo = getString(R.string.charging);
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        statusInfo = getString(R.string.discharging);
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        statusInfo = getString(R.string.not_charge);
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        statusInfo = getString(R.string.full);
                        break;
                }
                String pluggedInfo;
                // Only AC and USB get their own labels; every other plugged value shows the
                // uncharged label.
                switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1)) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        pluggedInfo = getString(R.string.ac_charge);
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        pluggedInfo = getString(R.string.usb_charge);
                        break;
                    default:
                        pluggedInfo = getString(R.string.uncharge);
                        break;
                }
                switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)) {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        healthInfo = getString(R.string.unknown);
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthInfo = getString(R.string.good);
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthInfo = getString(R.string.over_heat);
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthInfo = getString(R.string.dead);
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthInfo = getString(R.string.over_voltage);
                        break;
                }
                // Remaining charge is the capacity scaled by the percent, for example 3000 mAh at
                // 45 percent gives 1350 mAh; both values use integer math.
                int batteryCapacity = getBatteryCapacityMah();
                int currentCapacity = batteryCapacity * batteryPercent / 100;
                //电池健康度
                batteryItems.get(0).setDescription(healthInfo);
                //电池剩余百分比
                batteryItems.get(1).setDescription((currentCapacity) + "mAh / " + String.format(getString(R.string.percent_sign), String.valueOf(batteryPercent)));
                //电池容量
                batteryItems.get(2).setDescription(batteryCapacity + "mAh");
                String voltageInfo;
                // Voltage is printed by size. Under 10 it is shown as volts, 10 to 999 as
                // millivolts, and 1000 or more is divided by 1000, so 4200 becomes 4.2V.
                if (batteryVoltage < 1000) {
                    if (batteryVoltage < 10) {
                        voltageInfo = String.format("%.1fV", batteryVoltage / 1d);

                    } else {
                        voltageInfo = String.format("%.1fmV", batteryVoltage / 1d);
                    }
                } else {
                    voltageInfo = String.format("%.1fV", batteryVoltage / 1000d);
                }
                //电池电压
                batteryItems.get(3).setDescription(voltageInfo);
                //电池温度
                FeatureItem temperatureItem = batteryItems.get(4);
                // 0, the default when the extra is missing, shows N/A instead of a formatted
                // temperature.
                if (temp == 0) {
                    temperatureItem.setDescription("N/A");
                } else {
                    temperatureItem.setDescription(formatTemperature(temp));
                }
                //电池是否在充电
                batteryItems.get(5).setDescription(statusInfo);
                //充电状态
                batteryItems.get(6).setDescription(pluggedInfo);
                // One adapter refresh after all seven rows have been updated.
                batteryAdapter.notifyDataSetChanged();
            }
        }
    };
    //UI 拓展显示数据
    private UiHandler uiMessageHandler = new UiHandler(this);

    /**
     * Handler for results from the background loaders. It holds the fragment through a
     * WeakReference, so queued messages do not keep a destroyed fragment in memory, and it drops
     * messages once the fragment is gone. It is bound to the looper of the thread that creates the
     * fragment.
     */
    static class UiHandler extends Handler {

        private WeakReference<DeviceOverviewFragment> owner;

        public UiHandler(DeviceOverviewFragment owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            final DeviceOverviewFragment fragment = owner.get();
            if (fragment != null) {
                try {
                    // Message codes: 0 shows a general list, 1 saves one and then shows it, 2
                    // shows the CPU range, 3 refreshes camera rows, 4 updates the CPU model, 5
                    // hides the temperature card, and 6 and 7 apply camera probe results. Any
                    // exception from a case is swallowed.
                    switch (msg.what) {
                        case 0:
                            final List<FeatureItem> generalInfoList0 = (List<FeatureItem>) msg.obj;
                            fragment.showGeneralInfo(generalInfoList0);
                            break;
                        case 1:
                            final List<FeatureItem> generalInfoList = (List<FeatureItem>) msg.obj;
                            // Saving must come first, because showGeneralInfo removes the first
                            // item from this same list. Saved this way, the stored JSON still
                            // starts with the model entry, which parseGeneralInfoList passes back
                            // to showGeneralInfo to be dropped again.
                            fragment.saveGeneralInfoList(generalInfoList);
                            fragment.showGeneralInfo(generalInfoList);
                            break;
                        case 2:
                            final FeatureItem clockRangeInfo = (FeatureItem) msg.obj;
                            fragment.showCpuRange(clockRangeInfo);
                            break;
                        case 3:
                            // Waits 500 ms before rebuilding camera rows; the new Handler binds to
                            // this handler's thread, so the rebuild also runs there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.refreshCameraItems();
                                }
                            }, 500);

                            break;
                        case 4:
                            String model = (String) msg.obj;
                            // arg1 is 1 when a CPU name was found and 0 otherwise; updateCpuModel
                            // refreshes the visible card only in the first case.
                            int hasCpuInfo = msg.arg1;
                            fragment.updateCpuModel(model, hasCpuInfo);
                            break;
                        case 5:
                            fragment.setTemperatureCardVisible(false);
                            break;
                        case 6:
                            // Cases 6 and 7 take the same path: setCameraInfo decides front and
                            // back from the array itself, not from the message code.
                            String[] cameraOmggetSight = (String[]) msg.obj;
                            fragment.setCameraInfo(cameraOmggetSight);
                            break;
                        case 7:
                            String[] camerabackInfo = (String[]) msg.obj;
                            fragment.setCameraInfo(camerabackInfo);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        }

    }
    private long lastUpdateTime = 0;
    private Bitmap logoBitmap = null;
    //热力列表是否展开
    private boolean thermalExpanded = false;
    //其他特征是否展开
    private boolean otherFeaturesExpanded = false;

    //infoThread
    static class InfoLoader implements Runnable {

        /**
         * Weak reference, so the loader thread does not keep the fragment alive while it waits on
         * storage or the network.
         */
        private WeakReference<DeviceOverviewFragment> owner;

        public InfoLoader(DeviceOverviewFragment owner) {

            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            try {
                DeviceOverviewFragment fragment = owner.get();
                if (fragment != null) {
                    // Prefers the server result cached under deviceInfoStr. Only when that is
                    // empty and Wi-Fi or mobile data is connected does it call uploadDeviceInfo;
                    // otherwise it falls back to local data through handleDeviceInfo(false, null).
                    String json = fragment.getCachedDeviceInfo();
                    if (json == null || "".equals(json)) {
                        // If the fragment has lost its activity, this context lookup throws; the
                        // outer catch swallows it, and nothing is posted.
                        if (HardwareInfo.IsNetworkWIFI(fragment.getActivity().getApplicationContext()) || HardwareInfo.IsMobile(fragment.getActivity().getApplicationContext())) {
                            fragment.uploadDeviceInfo();
                        } else {
                            fragment.handleDeviceInfo(false, null);
                        }
                    } else {
                        fragment.handleDeviceInfo(true, json);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Static, so one reference is shared by all instances of this fragment and replaced whenever a
     * new loader starts.
     */
    private static Thread infoThread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied. The CPU,
        // GPU and other-feature icons are font drawables sized from one dimension resource.
        rootView = inflater.inflate(R.layout.fragment_aboutdevice_overview, null);
        rootLayout = (ViewGroup) rootView;
        ImageView mImageView = (ImageView) rootView.findViewById(R.id.font_icon_cpu);
        FontIconDrawable cpu = FontIconDrawable.inflate(getContext(), R.xml.font_icon20);
        cpu.setTextSize(getResources().getDimensionPixelSize(R.dimen.overview_card_txt_textsize24));
        mImageView.setBackground(cpu);
        mImageView = (ImageView) rootView.findViewById(R.id.font_icon_gpu);
        FontIconDrawable gpu = FontIconDrawable.inflate(getContext(), R.xml.font_icon21);
        gpu.setTextSize(getResources().getDimensionPixelSize(R.dimen.overview_card_txt_textsize24));
        mImageView.setBackground(gpu);
        mImageView = (ImageView) rootView.findViewById(R.id.font_icon_other);
        FontIconDrawable otherIcon = FontIconDrawable.inflate(getContext(), R.xml.font_icon28);
        otherIcon.setTextSize(getResources().getDimensionPixelSize(R.dimen.overview_card_txt_textsize24));
        mImageView.setBackground(otherIcon);
        // The collapse and expand icons are shared by the CPU, thermal and other-feature toggles,
        // which only swap between them.
        collapseIcon = FontIconDrawable.inflate(getContext(), R.xml.font_icon56);

        expandIcon = FontIconDrawable.inflate(getContext(), R.xml.font_icon55);
        expandIcon.setTextSize(getResources().getDimensionPixelSize(R.dimen.overview_card_txt_textsize24));
        collapseIcon.setTextSize(getResources().getDimensionPixelSize(R.dimen.overview_card_txt_textsize24));
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // View building starts once the activity exists; setupViews uses getActivity() for
        // contexts, AQuery, the application object and the arguments.
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        generalLoaded = false;
        // The GL surface is added at 1 by 1 pixel, so it is in the layout with almost no visible
        // area. It is later found by its id for pause, resume and render mode.
        short surface = 1;
        PowerCleanGLSurfaceView mGLSurfaceView = new PowerCleanGLSurfaceView(getActivity());
        mGLSurfaceView.setId(R.id.surface);
        ViewGroup layoutBase = (ViewGroup) rootLayout.findViewById(R.id.layout_device_overview);
        layoutBase.addView(mGLSurfaceView, new ViewGroup.LayoutParams(surface, surface));

        final ScrollView scrollView = (ScrollView) rootLayout.findViewById(R.id.device_overview_scrollview);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // On finger lift, logs when the bottom has been reached: content height no
                        // greater than visible height plus scroll offset, for example 2000 against
                        // 1200 + 800. Returning false leaves normal scrolling to the ScrollView.
                        if (scrollView.getChildAt(0).getMeasuredHeight() <= v.getHeight() + v.getScrollY()) {
                            AnalyticsLogger.logEvent("设备信息-概览页滑动到底部", "DeviceInfo - Slide to bottom in Overview");
                        }
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

        // getArguments() must not be null here; both values read from it can be replaced below.
        downloadBrandImage = getArguments().getBoolean("downloadImg", false);
        brandUrl = getArguments().getString("brandUrl");

        if (brandUrl == null) {
            String brand = Build.MANUFACTURER;
            String[] brands = getResources().getStringArray(R.array.brands_array);
            String matchedBrand = null;
            // There is no break, so when several brand names match, the last match in the array
            // wins. Matching is a case-insensitive substring test on the manufacturer.
            for (String e : brands) {
                if (brand.toLowerCase().contains(e.toLowerCase())) {
                    matchedBrand = e;
                }
            }
            // With no match brandUrl stays null, and loadBrandLogo then shows the manufacturer
            // text instead of a logo.
            if (matchedBrand != null) {
                brandUrl = ApplicationEx.serverUrl("https://www.brandlogos.example/images/brand_logo/" + matchedBrand + ".png");
            }
        }

        storageInfo = new StorageHelper(getActivity().getApplicationContext());
        cpuInfo = new HardwareInfo(getActivity().getApplicationContext());
        queryHelper = new AQuery(getActivity());
        // Whenever a URL is known, downloadBrandImage ends up meaning that a cached logo file
        // exists, whatever the argument said.
        if (brandUrl != null) {
            File file = queryHelper.getCachedFile(brandUrl);
            if (file != null) {
                downloadBrandImage = true;
            } else {
                downloadBrandImage = false;
            }
        }

        app = (ApplicationEx) getActivity().getApplication();

        // initData needs queryHelper and app set above. sensorsReady is set only afterwards, so
        // the sensor thread fills lists that initData has already created.
        initData();
        sensorsReady = true;

        // Gives focus to the general card; showGeneralInfo does the same each time it rebuilds the
        // list.
        View lay = rootLayout.findViewById(R.id.general_information_layout);
        lay.setFocusable(true);
        lay.requestFocus();

    }

    /**
     * The snapshot is loaded first because every builder chooses between cachedInfo and a live
     * probe; the CPU, thermal, battery and feature lists follow.
     */
    public void initData() {
        //缓存信息
        loadCachedInfo();
        //加载概述信息
        loadGeneralInfo();
        //CPU适配器
        setupCpuCurrent();
        //加载热力列表
        setupThermal();
        //电池列表
        batteryItems = new ArrayList<>();
        // Seven rows in a fixed order: health, remaining, capacity, voltage, temperature, charging
        // status and power source. The battery receiver writes them by index 0 to 6.
        for (int name : new int[]{R.string.health, R.string.remaining, R.string.capacity, R.string.voltage, R.string.Temperature, R.string.charging_status, R.string.power_source}) {
            batteryItems.add(createInfoItem(getString(name), ""));
        }
        batteryAdapter = new CpuThermalAdapter(getActivity().getBaseContext(), batteryItems);
        ((ListViewForScrollView) rootLayout.findViewById(R.id.list_battery)).setAdapter(batteryAdapter);
        //Battery 传进来的广播数据初始化
        if (pendingBatteryIntent != null) {
            // Replays the parked broadcast now that the rows and adapter exist.
            batteryReceiver.onReceive(getActivity().getApplicationContext(), pendingBatteryIntent);
        }
        //设置其他特征
        setupOtherFeatures();

        // The GL surface renders only on request instead of continuously.
        setSurfaceRenderMode();
    }

    private void loadCachedInfo() {
        // With a stored snapshot, it is parsed into cachedInfo and savedInfo stays null, so
        // nothing is written back on pause. With none, savedInfo starts empty and the builders
        // fill it with what they probe. A snapshot that fails to parse leaves cachedInfo unset.
        String info = (String) BigSharedPrefs.getByTransfer(ApplicationEx.getInstance().getApplicationContext(), "device_overview_json_info", "");
        if (info == null || info.equals("")) {
            savedInfo = new JSONObject();
        } else {

            try {
                cachedInfo = new JSONObject(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        // running is cleared first so the sensor loop stops at its next check; the thread is not
        // joined, so a pass in progress can still finish.
        running = false;
        super.onPause();
        PowerCleanGLSurfaceView mGLSurfaceView = (PowerCleanGLSurfaceView) rootLayout.findViewById(R.id.surface);
        mGLSurfaceView.onPause();
        getActivity().unregisterReceiver(batteryReceiver);
        EventBus.getDefault().unregister(this);
        // Written once per fragment instance, because saveCache turns false after the first save,
        // and only when savedInfo exists, meaning no snapshot was found at start.
        if (savedInfo != null && saveCache) {
            BigSharedPrefs.putToNew(ApplicationEx.getInstance().getApplicationContext(), "device_overview_json_info", savedInfo.toString());
            saveCache = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PowerCleanGLSurfaceView mGLSurfaceView = (PowerCleanGLSurfaceView) rootLayout.findViewById(R.id.surface);
        mGLSurfaceView.onResume();
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        EventBus.getDefault().register(this);
        // A new sensor thread starts only when none is alive. If onResume follows onPause before
        // the old thread has seen running=false, that thread keeps looping because running is true
        // again. threadAliveFlag keeps its earlier value while no thread has been created.
        if (!running) {
            running = true;
            if (sensorThreadRef != null)
                threadAliveFlag = sensorThreadRef.isAlive();
            if (!threadAliveFlag) {
                sensorThreadRef = new Thread(sensorRunnable);
                sensorThreadRef.start();
            }
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            // Logs the overview view only when the activity's index is 2 and its device page is 0;
            // the cast assumes the host is MainActivity.
            if (((MainActivity) getActivity()).getIndex() == 2 && ((MainActivity) getActivity()).getCurrentDevicePage() == 0)
                AnalyticsLogger.logEvent("设备信息-概览页展示", "DeviceInfo - Overview");
        }
    }

    /**
     * Returns null instead of throwing when the key is missing, so the unboxing fails, or when
     * formatting fails; callers skip null items.
     */
    private FeatureItem createItemFromMap(Map<String, Integer> temperatureInfo, String temperatureKey) {
        FeatureItem item = null;
        try {
            item = createInfoItem(temperatureKey, formatTemperature(temperatureInfo.get(temperatureKey)));
        } catch (Exception e) {
            item = null;
        }
        return item;
    }

    private FeatureItem createInfoItem(String name, String description) {
        FeatureItem item = new FeatureItem();
        item.setName(name);
        item.setDescription(description);
        return item;
    }

    private void setSurfaceRenderMode() {
        PowerCleanGLSurfaceView mGLSurfaceView = (PowerCleanGLSurfaceView) rootLayout.findViewById(R.id.surface);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    //电池容量
    private int getBatteryCapacityMah() {
        // Uses the server's "battery" value when it parses as a positive integer. For example
        // "3000" gives 3000, while "0", a non-number, or no cached data at all falls back to
        // SystemInfoUtils.getBatteryCapacity.
        int capacityMah = 0;
        String info = getCachedDeviceInfo();
        if (info == null || info.equals("")) {
            capacityMah = (int) SystemInfoUtils.getBatteryCapacity(getActivity());
        } else {
            try {
                JSONObject obj = new JSONObject(info);
                String capacity = obj.optString("battery", "0");
                capacityMah = Integer.valueOf(capacity);
                //如果获取电池容量小于0
                if (capacityMah <= 0) {
                    //改为从系统读取
                    capacityMah = (int) SystemInfoUtils.getBatteryCapacity(getActivity());
                }
            } catch (Exception e) {
                capacityMah = (int) SystemInfoUtils.getBatteryCapacity(getActivity());
            }
        }
        return capacityMah;
    }

    //显示型号
    private void showBrandName(FeatureItem featureItem) {
        // displayModelName is also set by buildModelItem and parseDeviceInfo; whichever runs last
        // decides its value.
        displayModelName = featureItem.getDescription();
        ((AQuery) queryHelper.id(R.id.txt_brand_name)).text(featureItem.getDescription());
    }

    //按设置格式化温度（摄氏度或华氏度）
    private String formatTemperature(int temperatureInfo) {
        // In Celsius mode it appends the degree-Celsius sign; otherwise it converts through
        // SystemInfoUtils and appends the Fahrenheit sign. It needs an attached activity, and
        // callers catch the exception when there is none.
        return ((ApplicationEx) getActivity().getApplicationContext()).isCelsius()
                ? (temperatureInfo + "\u2103")
                : (SystemInfoUtils.temperatureConvert2Fahrenheit(temperatureInfo) + "\u2109");
    }

    //显示概述信息
    private void showGeneralInfo(List<FeatureItem> generalInfo) {

        //显示图标
        loadBrandLogo(downloadBrandImage);


        // The first item must be the model entry: it becomes the brand name text and is then
        // removed from the caller's list, which is kept as generalItems and edited in place
        // afterwards.
        showBrandName(generalInfo.get(0));

        List<FeatureItem> itemList = generalInfo;

        itemList.remove(0);

        generalLoaded = false;

        // Only the first CPU row is checked; an empty or null description leaves the CPU model
        // card hidden.
        for (FeatureItem i : itemList) {
            if (i.getName().equals("CPU")) {
                if (i.getDescription() != null && !i.getDescription().equals("")) {
                    (queryHelper.id(R.id.txt_cpu_model_information)).text(i.getDescription());
                    (queryHelper.id(R.id.layout_cpu_model_information)).visibility(View.VISIBLE);
                }
                break;
            }
        }

        (queryHelper.id(R.id.general_information_layout)).visibility(View.VISIBLE);
        generalListView = (ListViewForScrollView) rootLayout.findViewById(R.id.general_list);
        // A transparent selector removes the press highlight from the rows.
        generalListView.setSelector(new ColorDrawable(0));
        this.generalItems = itemList;
        // A new adapter is made on every call, so generalAdapter always points at the latest list;
        // refreshCameraItems, updateCpuModel and setCameraInfo all refresh through it.
        generalAdapter = new CpuThermalAdapter(getActivity().getApplicationContext(), this.generalItems);
        generalListView.setAdapter(generalAdapter);
        generalAdapter.notifyDataSetChanged();

        View lay = rootLayout.findViewById(R.id.general_information_layout);
        lay.setFocusable(true);
        lay.requestFocus();
    }

    //加载图片
    private void loadBrandLogo(boolean loadCache) {
        // With a URL, a cached file is used first when loadCache is true, and the network is used
        // only on Wi-Fi or mobile data. No cache and no connection leaves the logo view visible
        // but empty. Without a URL, the manufacturer name is shown in upper case.
        if (brandUrl != null) {
            queryHelper.id(R.id.img_brand_logo).visibility(View.VISIBLE);
            queryHelper.id(R.id.txt_brand_manufacturer).visibility(View.GONE);
            if (loadCache) {
                File file = queryHelper.getCachedFile(brandUrl);
                if (file != null) {
                    // AQuery's image(File, int) decodes the file with 300 as the target width.
                    queryHelper.id(R.id.img_brand_logo).image(file, 300);
                } else {
                    // Downloads with memory caching off and file caching on; the file cache lets
                    // the next setupViews find the logo and set downloadBrandImage.
                    if (HardwareInfo.IsNetworkWIFI(getActivity().getApplicationContext()) || HardwareInfo.IsMobile(getActivity().getApplicationContext()))
                        queryHelper.id(R.id.img_brand_logo).image(brandUrl, false, true);
                }
            } else {
                if (HardwareInfo.IsNetworkWIFI(getActivity().getApplicationContext()) || HardwareInfo.IsMobile(getActivity().getApplicationContext()))
                    queryHelper.id(R.id.img_brand_logo).image(brandUrl, false, true);
            }
        } else {
            queryHelper.id(R.id.img_brand_logo).visibility(View.GONE);
            queryHelper.id(R.id.txt_brand_manufacturer).visibility(View.VISIBLE).text(Build.MANUFACTURER.toUpperCase());
        }
    }

    //加载设备概述信息，如果本地没有保存概述信息，则在后台获取
    private void loadGeneralInfo() {
        //收集信息，并将信息展示到GeneralAdapter上
        List<FeatureItem> generalInfo = collectGeneralItems();
        // Shows locally built items right away so the card is not empty. It is then shown again
        // either from the saved list or by the message InfoLoader later posts.
        if (generalInfo.size() > 0) {
            showGeneralInfo(generalInfo);
        }
        String generalInfoStr = (String) BigSharedPrefs.getByTransfer(ApplicationEx.getInstance().getApplicationContext(), "generalDeviceInfoList", "");
        //没有保存，则请求设备信息
        if ("".equals(generalInfoStr) || generalInfoStr == null) {
            infoThread = new Thread(new InfoLoader(this));
            infoThread.start();
        } else {
            //解析保存好的设备信息
            parseGeneralInfoList(generalInfoStr);
        }
    }

    //上传设备信息
    private void uploadDeviceInfo() {
        // The request carries a type, the Android ID, client id, app version code, channel, sub
        // channel, device model and OS version. The version is left out if the package lookup
        // fails, and it is all sent as one form field named "data".
        JSONObject json = new JSONObject();
        try {
            json.put("type", "device_info");
            String androidId = Settings.Secure.getString(getActivity().getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            json.put("aid", androidId);
            json.put("client", AnalyticsConfig.getClientID());
            try {
                PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getApplication().getPackageName(), 0);
                int version = pi.versionCode;
                json.put("ver", version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            json.put("ch", AnalyticsConfig.getCh());
            json.put("sub_ch", AnalyticsConfig.getSubCh());
            json.put("model", HardwareInfo.getDeviceModel());
            json.put("osver", HardwareInfo.getOSVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", json.toString());
        // AQuery parses the response as a JSONObject and calls back on the main thread.
        queryHelper.ajax(ApplicationEx.serverUrl("https://analysis.stats.example/api.php"), params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try {
                    // The payload is stored only for HTTP 200 with body code 0. The cache is then
                    // read in every case, so a failed request falls back to an older cached
                    // result, or to local data when none exists.
                    if (status.getCode() == 200) {
                        if (object.optInt("code") == 0) {
                            JSONObject payload = object.optJSONObject("data");
                            //保存缓存设备信息
                            saveDeviceInfoJson(payload.toString());
                        }
                    }
                    String data = getCachedDeviceInfo();
                    if (data != null && !"".equals(data)) {
                        handleDeviceInfo(true, data);
                    } else {
                        handleDeviceInfo(false, null);
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing data object, falls back to locally
                    // collected data.
                    handleDeviceInfo(false, null);
                }
            }
        });
    }

    /**
     * Errors are ignored; the cache then stays empty, so InfoLoader tries the request again next
     * time.
     */
    private void saveDeviceInfoJson(String deviceInfoJson) {
        try {
            BigSharedPrefs.putToNew(ApplicationEx.getInstance().getApplicationContext(), "deviceInfoStr", deviceInfoJson);
        } catch (Exception e) {
        }
    }

    /**
     * Called on every sensor pass through message 2, so the same range text is simply set again.
     */
    private void showCpuRange(FeatureItem clockRangeInfo) {
        (queryHelper.id(R.id.layout_cpu_range_information)).visibility(View.VISIBLE);
        (queryHelper.id(R.id.txt_cpu_range_information)).text(clockRangeInfo.getDescription());
    }

    /**
     * Errors from a missing view are ignored.
     */
    private void setTemperatureCardVisible(boolean visible) {
        try {
            if (!visible) {
                queryHelper.id(R.id.temperature_card).visibility(View.GONE);
            } else {
                queryHelper.id(R.id.temperature_card).visibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    private void saveGeneralInfoList(List<FeatureItem> generalInfoList) {
        // Builds {"data":[{"name":...,"description":...},...]} by hand with JSONObject.quote. Each
        // entry ends in "},", and the last two characters are cut before "}]}" closes the last
        // entry, the array and the object. For example ..."8GB"}, becomes ..."8GB"}]}.
        // String.valueOf turns a null field into the text "null".
        StringBuffer buf = new StringBuffer();
        buf.append("{\"data\":[");
        for (FeatureItem e : generalInfoList) {
            buf.append("{\"name\":");
            buf.append(JSONObject.quote(String.valueOf(e.getName())));
            buf.append(",\"description\":");
            buf.append(JSONObject.quote(String.valueOf(e.getDescription())));
            buf.append("},");
        }
        String json = buf.substring(0, buf.length() - 2) + "}]}";
        // Stored under generalDeviceInfoList, which loadGeneralInfo reads on the next start.
        BigSharedPrefs.putToNew(ApplicationEx.getInstance().getApplicationContext(), "generalDeviceInfoList", json);
    }

    //设备信息
    private void handleDeviceInfo(boolean hasInfo, String json) {
        // Server data is posted as message 1, which saves and shows it; local data is posted as
        // message 0, which only shows it, so only server-enriched lists are saved.
        if (hasInfo) {
            List<FeatureItem> generalInfoList = parseDeviceInfo(json);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = generalInfoList;
            uiMessageHandler.sendMessage(msg);
        } else {
            List<FeatureItem> generalInfoList = collectInfoItems();
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = generalInfoList;
            uiMessageHandler.sendMessage(msg);

        }
    }

    //收集设备信息
    private List<FeatureItem> collectInfoItems() {
        // Same order and rules as collectGeneralItems: model first, which showGeneralInfo removes,
        // then CPU, memory, storage, screen and system, then cameras. The front row needs a
        // non-empty name, the back row only needs to be non-null.
        final List<FeatureItem> generalInfoList = new ArrayList<FeatureItem>();
        FeatureItem modelItem = buildModelItem();

        FeatureItem cpuItem = buildCpuItem();

        FeatureItem memoryItem = buildMemoryItem();

        FeatureItem storageInfo = buildStorageItem();

        FeatureItem screenInfo = buildScreenItem();

        FeatureItem cameraInfo1 = buildCameraItem(0);
        FeatureItem cameraInfo2 = buildCameraItem(1);

        try {
            // When the activity's index is 2, the builders that can start a camera probe replace
            // the preference-only results; they return null while a probe runs, and the probe adds
            // rows later through message 6 or 7. A failed cast keeps the first results.
            if (((MainActivity) getActivity()).getIndex() == 2) {
                cameraInfo1 = buildFrontCameraItem();
                cameraInfo2 = buildBackCameraItem();
            }
        } catch (Exception e) {
        }

        FeatureItem systemInfo = buildSystemItem();

        generalInfoList.add(modelItem);
        generalInfoList.add(cpuItem);
        generalInfoList.add(memoryItem);
        generalInfoList.add(storageInfo);
        generalInfoList.add(screenInfo);
        generalInfoList.add(systemInfo);
        if (cameraInfo1 != null && cameraInfo1.getName() != null && !cameraInfo1.getName().equals("")) {
            generalInfoList.add(cameraInfo1);
        }
        if (cameraInfo2 != null) {
            generalInfoList.add(cameraInfo2);
        }
        return generalInfoList;
    }


    private FeatureItem buildCpuItem() {
        FeatureItem cpuItem = new FeatureItem();
        int coreNumber = 0;
        String freq = "";
        String cpuname = "";
        boolean isNeedUpdate = true;
        // Cached values are used only when the freq, coreNumber and cpuname keys all exist and the
        // name is non-empty; a missing key throws and forces a background probe.
        if (cachedInfo != null) {
            try {
                freq = cachedInfo.getString("freq");
                coreNumber = cachedInfo.getInt("coreNumber");
                cpuname = cachedInfo.getString("cpuname");
                if (cpuname != null && !"".equals(cpuname)) {
                    isNeedUpdate = false;
                }
            } catch (JSONException e) {
            }
        }
        if (!isNeedUpdate) {
            // For example name "X", 8 cores and "2.0GHz" give "X 8" plus the cores string plus "
            // 2.0GHz"; 1 or fewer cores use the singular string.
            cpuItem.setDescription(cpuname + " " + (coreNumber > 1 ? (coreNumber + getString(R.string.cores)) : (coreNumber + getString(R.string.core))) + " " + freq);
        } else {
            // In this branch the returned item has no description. The probe records its values in
            // savedInfo when collecting, then posts message 4, which sets the text on the CPU row
            // of generalItems later.
            BackgroundExecutor.run(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        try {
                            String freq = HardwareInfo.getCPUFreq();
                            String cpuname = HardwareInfo.getCpuName();
                            int coreNumber = HardwareInfo.getNumCores();
                            try {
                                if (savedInfo != null) {
                                    savedInfo.put("freq", freq);
                                    savedInfo.put("coreNumber", coreNumber);
                                    savedInfo.put("cpuname", cpuname);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String desc = cpuname + " " + (coreNumber > 1 ? (coreNumber + getString(R.string.cores)) : (coreNumber + getString(R.string.core))) + " " + freq;
                            Message msg = Message.obtain();
                            msg.what = 4;
                            msg.obj = desc;
                            if (cpuname == null || cpuname.equals("")) {
                                msg.arg1 = 0;
                            } else {
                                msg.arg1 = 1;
                            }
                            uiMessageHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        cpuItem.setName(getResources().getString(R.string.cpu));

        return cpuItem;
    }

    //解析设备信息
    private List<FeatureItem> parseDeviceInfo(String json) {
        List<FeatureItem> itemList = new ArrayList<FeatureItem>();
        // With a real modelName (non-empty and not the text "null"), the list starts with that
        // name followed by a local model row, so after showGeneralInfo drops the first entry the
        // local model still shows. Otherwise the locally built model item comes first and is
        // dropped. hasModelNameFlag records which case ran.
        hasModelNameFlag = false;
        try {
            JSONObject obj = new JSONObject(json);
            //设置型号
            FeatureItem modelItem;
            String modelName = "";
            try {
                modelName = obj.optString("modelName", "");
            } catch (Exception e1) {
                modelName = "";
            }
            if (modelName != null && !"".equals(modelName) && !"null".equals(modelName)) {
                modelItem = new FeatureItem();
                modelItem.setName("modelName");
                displayModelName = modelName;
                modelItem.setDescription(modelName);
                itemList.add(modelItem);
                hasModelNameFlag = true;
                FeatureItem modelItem2 = new FeatureItem();
                modelItem2.setName(getResources().getString(R.string.model));
                modelItem2.setDescription(buildModelItem().getDescription());
                itemList.add(modelItem2);
            } else {
                FeatureItem modelItem2 = buildModelItem();
                displayModelName = modelItem2.getDescription();
                modelItem = modelItem2;
                modelItem.setDescription(displayModelName);
                itemList.add(modelItem);
            }

            //设置CPU
            FeatureItem cpuItem = new FeatureItem();
            String cpuName = "";
            // The server's CPU name is used only when the server gave a model name; otherwise the
            // local name is used, and an empty name leaves the CPU row out.
            if (!"".equals(obj.optString("modelName", ""))) {
                cpuName = obj.optString("cpu", "");
            } else {
                cpuName = HardwareInfo.getCpuName();
            }
            if (cpuName != null && !cpuName.equals("")) {
                cpuItem.setName(getResources().getString(R.string.cpu));
                cpuItem.setDescription(cpuName);
                itemList.add(cpuItem);
            }
            //设置屏幕大小
            FeatureItem screenItem = new FeatureItem();
            screenItem.setName(getResources().getString(R.string.screen_size));
            // The inch label is appended even when screenSize is missing, giving just the label.
            screenItem.setDescription(obj.optString("screenSize", "") + getResources().getString(R.string.inch));
            itemList.add(screenItem);

            //内存
            FeatureItem memoryItem = buildMemoryItem();
            //内部存储
            FeatureItem storageInfo = buildStorageItem();
            //屏幕
            FeatureItem screenInfo = buildScreenItem();
            FeatureItem cameraInfo1 = buildCameraItem(0);
            FeatureItem cameraInfo2 = buildCameraItem(1);

            // Same rule as in collectInfoItems: with index 2 the probing camera builders replace
            // the preference-only ones.
            try {
                if (((MainActivity) getActivity()).getIndex() == 2) {
                    cameraInfo1 = buildFrontCameraItem();
                    cameraInfo2 = buildBackCameraItem();
                }
            } catch (Exception e) {
            }
            //系统
            FeatureItem systemInfo = buildSystemItem();
            itemList.add(memoryItem);
            itemList.add(storageInfo);
            itemList.add(screenInfo);
            itemList.add(systemInfo);
            if (cameraInfo1 != null && cameraInfo1.getName() != null && !cameraInfo1.getName().equals("")) {
                itemList.add(cameraInfo1);
            }
            if (cameraInfo2 != null)
                itemList.add(cameraInfo2);
        } catch (Exception e) {
        }

        // Any exception while parsing returns the rows added so far, possibly none.
        return itemList;
    }

    private FeatureItem buildMemoryItem() {
        FeatureItem memoryItem = new FeatureItem();
        String memory;
        // Falls back to a live RAM probe when the cached key is missing; the probe result is
        // recorded in savedInfo only when no snapshot existed.
        if (cachedInfo != null) {
            try {
                memory = cachedInfo.getString("ramSize");
            } catch (JSONException e) {
                memory = HardwareInfo.getRAMSize();
            }
        } else {
            memory = HardwareInfo.getRAMSize();
            try {
                savedInfo.put("ramSize", memory);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        memoryItem.setDescription(memory);
        memoryItem.setName(getResources().getString(R.string.memory));
        return memoryItem;
    }

    /**
     * Server result stored by uploadDeviceInfo; the empty string when none has been saved.
     */
    private String getCachedDeviceInfo() {
        return (String) BigSharedPrefs.getByTransfer(ApplicationEx.getInstance().getApplicationContext(), "deviceInfoStr", "");
    }

    private void parseGeneralInfoList(String generalInfoList) {
        try {
            // Storage and system rows are rebuilt live because they are matched by their current
            // localized names; all other rows are copied as saved. Rows saved under another
            // language therefore come back as plain copied text.
            JSONObject obj = new JSONObject(generalInfoList);
            JSONArray array = obj.getJSONArray("data");
            List<FeatureItem> items = new ArrayList<FeatureItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject tempObj = array.getJSONObject(i);
                FeatureItem item = new FeatureItem();
                if (getResources().getString(R.string.storage).equals(tempObj.getString("name"))) {
                    item = buildStorageItem();
                } else if (getResources().getString(R.string.system).equals(tempObj.getString("name"))) {
                    item = buildSystemItem();
                } else {
                    item.setName(tempObj.getString("name"));
                    item.setDescription(tempObj.getString("description"));
                }
                items.add(item);
            }
            //是否有多个摄像头

            hasDualCamera = app.getGlobalSettingPreference().getBoolean("cameranumber", true);
            //前置摄像头
            if (frontCameraInfo == null || frontCameraInfo.equals("")) {
                frontCameraInfo = app.getGlobalSettingPreference().getString("frontcamera", null);
            }
            //后置摄像头
            if (backCameraInfo == null || backCameraInfo.equals("")) {
                backCameraInfo = app.getGlobalSettingPreference().getString("backcamera", null);
            }
            //设置摄像头数据
            if (items.size() > 0) {
                boolean dualcamera = false;
                for (FeatureItem i : items) {
                    if (getString(R.string.sight_camera) != null) {
                        if (getString(R.string.sight_camera).equals(i.getName())) {
                            dualcamera = true;
                        }
                    }
                }
                //没有后置摄像头项时补充摄像头信息
                if (!dualcamera) {
                    FeatureItem cameraInfo = buildFrontCameraItem();
                    if (cameraInfo != null && cameraInfo.getName() != null && !cameraInfo.getName().equals(""))
                        items.add(cameraInfo);
                    FeatureItem backCAmeraInfo = buildBackCameraItem();
                    if (backCAmeraInfo != null)
                        items.add(backCAmeraInfo);
                }
            }
            showGeneralInfo(items);
        } catch (JSONException e) {
            // A saved list that cannot be parsed starts InfoLoader, as if nothing had been saved.
            infoThread = new Thread(new InfoLoader(this));
            infoThread.start();
        }
    }

    //构建存储项目
    private FeatureItem buildStorageItem() {
        FeatureItem storage = new FeatureItem();
        storage.setName(getResources().getString(R.string.storage));
        StringBuffer buf = new StringBuffer();
        StorageHelper storageHelper = new StorageHelper(getActivity());
        try {
            String internal = null;
            // Internal size comes from the snapshot when its key exists, otherwise from a live
            // probe that is also recorded in savedInfo when no snapshot existed.
            if (cachedInfo != null) {
                try {
                    internal = cachedInfo.getString("InternalStorage");
                } catch (Exception e) {
                    internal = storageHelper.getInternalStorageString();
                }
            } else {
                internal = storageHelper.getInternalStorageString();
                savedInfo.put("InternalStorage", internal);
            }
            buf.append(getResources().getString(R.string.uninstall_detail_internal));
            buf.append(" ");
            buf.append(internal);
        } catch (Exception e) {
            // If anything above throws, the internal line still appears, with N/A as its value.
            buf.append(getResources().getString(R.string.uninstall_detail_internal));
            buf.append(" ");
            buf.append("N/A");
        }
        try {
            String external = storageHelper.getExternalStorageString();
            // The external line is added on a new line only when the helper reports something
            // other than "Unknown".
            if (!"Unknown".equals(external)) {
                buf.append("\n");
                buf.append(getResources().getString(R.string.uninstall_detail_external));
                buf.append(" ");
                buf.append(external);
            }

        } catch (Exception e) {
        }
        storage.setDescription(buf.toString());
        return storage;
    }

    //构建屏幕项目
    private FeatureItem buildScreenItem() {
        FeatureItem screen = new FeatureItem();
        screen.setName(getResources().getString(R.string.screen));
        // Resolution comes from the snapshot or a new HardwareInfo; a probe result is recorded in
        // savedInfo only when no snapshot existed.
        if (cachedInfo != null) {
            try {
                screen.setDescription(cachedInfo.getString("screenResolution"));
            } catch (JSONException e) {
                screen.setDescription(new HardwareInfo(getActivity().getApplicationContext()).getScreenResolution());
            }
        } else {
            String resolution = new HardwareInfo(getActivity().getApplicationContext()).getScreenResolution();
            screen.setDescription(resolution);
            try {
                savedInfo.put("screenResolution", resolution);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return screen;
    }

    //收到通知
    public void onEventAsync(DeviceInfo event) {
        // EventBus delivers onEventAsync methods on a background thread, so GPU values are
        // gathered here and the views are updated through uiHandler message 9.
        gpuVendor = event.getVendor();
        gpuRenderer = event.getRenderer();
        gpuFullName = event.getVendor() + " " + event.getRenderer();
        long clockSpeed = HardwareInfo.getGpuFreq() / 1000 / 1000;
        // getGpuFreq is divided by a million, and only results above 100 are appended. For example
        // 600000000 gives "Renderer / 600MHz"; smaller values leave only the renderer.
        if (clockSpeed > 100) {
            gpuFullName += " @ " + clockSpeed + "MHz";
            gpuModelInfo = gpuRenderer + " / " + clockSpeed + "MHz";
        } else {
            gpuModelInfo = gpuRenderer;
        }
        long gpuClockSpeed = HardwareInfo.getGpuClockSpeed();
        Message msg = new Message();
        msg.obj = gpuClockSpeed;
        msg.what = 9;
        uiHandler.sendMessage(msg);
    }

    private FeatureItem buildFrontCameraItem() {
        // Returns the row built from preferences if a front value was stored earlier. Otherwise,
        // when camera hardware exists, it starts a background probe that posts message 6, and
        // returns null for now. Errors also return null.
        final HardwareInfo hardware = new HardwareInfo(getActivity().getApplicationContext());
        FeatureItem cameraInfo = null;
        try {
            final String frontCamera = app.getGlobalSettingPreference().getString("newCamerafront", null);
            if (frontCamera != null) {
                cameraInfo = buildCameraItem(0);
            } else {
                if (hardware.checkCameraHardware()) {
                    BackgroundExecutor.run(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                final String[] frontCamera2 = hardware.getCameraMaxSize();
                                final Message msg = Message.obtain();
                                msg.what = 6;
                                msg.obj = frontCamera2;
                                uiMessageHandler.sendMessage(msg);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
        return cameraInfo;
    }

    private FeatureItem buildBackCameraItem() {
        // Same flow as buildFrontCameraItem for the stored back value, with the probe posting
        // message 7.
        final HardwareInfo hardware = new HardwareInfo(getActivity().getApplicationContext());
        FeatureItem cameraInfo = null;
        try {
            final String backCamera = app.getGlobalSettingPreference().getString("new_Cameraback", null);
            if (backCamera != null) {
                cameraInfo = buildCameraItem(1);
            } else {
                if (hardware.checkCameraHardware()) {
                    BackgroundExecutor.run(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                final String[] backCamera2 = hardware.getCameraMaxSize();
                                final Message msg = Message.obtain();
                                msg.what = 7;
                                msg.obj = backCamera2;
                                uiMessageHandler.sendMessage(msg);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
        return cameraInfo;
    }

    //构建摄像头项目
    private FeatureItem buildCameraItem(int position) {
        // Position 0 reads the stored front value and position 1 the back value, each with the
        // megapixel label added; a missing or empty value returns null. The back row is built only
        // when "cameranumberFace" is true, and each call overwrites hasDualCamera with that flag.
        // Any other position returns null.
        try {

            //判断是前置or后置
            hasDualCamera = app.getGlobalSettingPreference().getBoolean("cameranumberFace", false);
            if (position == 0) {
                String frontCamera = null;
                if (frontCamera == null) {
                    frontCamera = app.getGlobalSettingPreference().getString("newCamerafront", null);
                    if (frontCamera != null) {
                        frontCameraInfo = app.getGlobalSettingPreference().getString("newCamerafront", null);
                        if (frontCameraInfo != null && !frontCameraInfo.equals(""))
                            frontCameraInfo = frontCameraInfo + " " + getResources().getString(R.string.Mega_Pixels);
                        else
                            return null;
                    } else {
                        return null;
                    }
                }


                FeatureItem cameraItem = new FeatureItem();
                cameraItem.setName(getString(R.string.face_camera));
                cameraItem.setDescription(frontCameraInfo);
                return cameraItem;
            } else {
                if (hasDualCamera) {
                    String backCamera = null;
                    if (backCamera == null) {
                        backCamera = app.getGlobalSettingPreference().getString("new_Cameraback", null);
                        if (backCamera != null) {
                            backCameraInfo = app.getGlobalSettingPreference().getString("new_Cameraback", null);
                            if (backCameraInfo != null && !backCameraInfo.equals(""))
                                backCameraInfo = backCameraInfo + " " + getResources().getString(R.string.Mega_Pixels);
                            else
                                return null;
                        } else {
                            return null;
                        }
                    }


                    FeatureItem cameraItem = new FeatureItem();
                    cameraItem.setName(getString(R.string.sight_camera));
                    cameraItem.setDescription(backCameraInfo);

                    return cameraItem;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private FeatureItem buildSystemItem() {
        FeatureItem systemInfo = new FeatureItem();
        systemInfo.setName(getResources().getString(R.string.system));
        // The system row shows the Android release string.
        systemInfo.setDescription(Build.VERSION.RELEASE);
        return systemInfo;
    }

    //构建特殊功能
    private void setupOtherFeatures() {
        // Only multi-touch and gyroscope rows are always visible; the other ten sensor rows are
        // added when the section is expanded. So items holds 2 rows collapsed and 12 expanded, and
        // the size checks keep the hidden rows from being added twice.
        List<FeatureItem> items = new ArrayList<FeatureItem>();

        final HardwareInfo hwInfo = new HardwareInfo(getActivity().getApplicationContext());
        final List<FeatureItem> hiddenItems = new ArrayList<FeatureItem>();

        //多指触控
        FeatureItem multiTouch = new FeatureItem();
        //陀螺仪
        FeatureItem gyroscope = new FeatureItem();
        //光线传感器
        FeatureItem light = new FeatureItem();
        //加速度传感器
        FeatureItem accelerometer = new FeatureItem();
        //磁力传感器
        FeatureItem magnetometerSensor = new FeatureItem();
        //气压传感器
        FeatureItem pressureSensor = new FeatureItem();
        //接近传感器
        FeatureItem proximity = new FeatureItem();
        //温度传感器
        FeatureItem temperature = new FeatureItem();
        //重力传感器
        FeatureItem gravitySensor = new FeatureItem();
        //线性加速度
        FeatureItem linearAcceleration = new FeatureItem();
        //旋转矢量
        FeatureItem rotationVector = new FeatureItem();
        //相对湿度
        FeatureItem relativeHumidity = new FeatureItem();

        //设置多指触控名字
        multiTouch.setName(getString(R.string.multi_touch));
        //设置陀螺仪名字
        gyroscope.setName(getString(R.string.gyroscope));
        //设置光线传感器名字
        light.setName(getString(R.string.light_sensor));
        //加速度计属性
        accelerometer.setName(getString(R.string.accelerometer));
        //磁力传感器
        magnetometerSensor.setName(getString(R.string.mag_sensor));
        //气压传感器
        pressureSensor.setName(getString(R.string.pressure));
        //接近传感器
        proximity.setName(getString(R.string.proximity));
        //温度传感器
        temperature.setName(getString(R.string.Temperature));
        //重力传感器
        gravitySensor.setName(getString(R.string.gravity));
        //线性加速度
        linearAcceleration.setName(getString(R.string.linear_acceleration));
        //旋转量
        rotationVector.setName(getString(R.string.rotation));
        //湿度传感器
        relativeHumidity.setName(getString(R.string.humidity));

        if (cachedInfo != null) {
            // Any missing key throws, and the catch re-reads every sensor live, overwriting values
            // already set; those live results are not recorded in savedInfo.
            try {
                multiTouch.setSupport(cachedInfo.getBoolean("isSupportMultiTouch"));
                gyroscope.setSupport(cachedInfo.getBoolean("TYPE_GYROSCOPE"));
                light.setSupport(cachedInfo.getBoolean("TYPE_LIGHT"));
                accelerometer.setSupport(cachedInfo.getBoolean("TYPE_ACCELEROMETER"));
                magnetometerSensor.setSupport(cachedInfo.getBoolean("TYPE_MAGNETIC_FIELD"));
                pressureSensor.setSupport(cachedInfo.getBoolean("TYPE_PRESSURE"));
                proximity.setSupport(cachedInfo.getBoolean("TYPE_PROXIMITY"));
                temperature.setSupport(cachedInfo.getBoolean("TYPE_TEMPERATURE"));
                gravitySensor.setSupport(cachedInfo.getBoolean("TYPE_GRAVITY"));
                linearAcceleration.setSupport(cachedInfo.getBoolean("TYPE_LINEAR_ACCELERATION"));
                rotationVector.setSupport(cachedInfo.getBoolean("TYPE_ROTATION_VECTOR"));
                relativeHumidity.setSupport(cachedInfo.getBoolean("TYPE_RELATIVE_HUMIDITY"));
            } catch (JSONException e) {

                //设置是否支持多指触控
                multiTouch.setSupport(hwInfo.isSupportMultiTouch());
                //设置是否支持陀螺仪
                gyroscope.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_GYROSCOPE));
                //设置是否支持光线传感器
                light.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_LIGHT));
                //设置是否支持加速度传感器
                accelerometer.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_ACCELEROMETER));
                //设置是否支持磁场传感器
                magnetometerSensor.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_MAGNETIC_FIELD));
                //设置是否支持气压传感器
                pressureSensor.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_PRESSURE));
                //设置是否支持接近传感器
                proximity.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_PROXIMITY));
                //设置是否支持温度传感器
                temperature.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_TEMPERATURE));
                //设置是否支持重力传感器
                gravitySensor.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_GRAVITY));
                //设置是否支持线性加速度传感器
                linearAcceleration.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_LINEAR_ACCELERATION));
                //设置是否支持旋转量传感器
                rotationVector.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_ROTATION_VECTOR));
                //设置是否支持相对湿度传感器
                relativeHumidity.setSupport(hwInfo.isSensorPresent(Sensor.TYPE_RELATIVE_HUMIDITY));
            }
        } else {
            // Without a snapshot each sensor is probed, and the results are recorded in savedInfo
            // under the same keys read above.
            boolean isMultiSupport = hwInfo.isSupportMultiTouch();
            multiTouch.setSupport(isMultiSupport);
            boolean isGyroscopeSupport = hwInfo.isSensorPresent(Sensor.TYPE_GYROSCOPE);
            gyroscope.setSupport(isGyroscopeSupport);
            boolean isLightSupport = hwInfo.isSensorPresent(Sensor.TYPE_LIGHT);
            light.setSupport(isLightSupport);
            boolean isAccelerometerSupport = hwInfo.isSensorPresent(Sensor.TYPE_ACCELEROMETER);
            accelerometer.setSupport(isAccelerometerSupport);
            boolean isMagneticSupport = hwInfo.isSensorPresent(Sensor.TYPE_MAGNETIC_FIELD);
            magnetometerSensor.setSupport(isMagneticSupport);
            boolean isPressureSupport = hwInfo.isSensorPresent(Sensor.TYPE_PRESSURE);
            pressureSensor.setSupport(isPressureSupport);
            boolean isProximitySupport = hwInfo.isSensorPresent(Sensor.TYPE_PROXIMITY);
            proximity.setSupport(isProximitySupport);
            boolean isTemperatureSupport = hwInfo.isSensorPresent(Sensor.TYPE_TEMPERATURE);
            temperature.setSupport(isTemperatureSupport);
            boolean isGravitySupport = hwInfo.isSensorPresent(Sensor.TYPE_GRAVITY);
            gravitySensor.setSupport(isGravitySupport);
            boolean isLinearAccelerationSupport = hwInfo.isSensorPresent(Sensor.TYPE_LINEAR_ACCELERATION);
            linearAcceleration.setSupport(isLinearAccelerationSupport);
            boolean isRotationVectorSupport = hwInfo.isSensorPresent(Sensor.TYPE_ROTATION_VECTOR);
            rotationVector.setSupport(isRotationVectorSupport);
            boolean isRelativeHumiditySupport = hwInfo.isSensorPresent(Sensor.TYPE_RELATIVE_HUMIDITY);
            relativeHumidity.setSupport(isRelativeHumiditySupport);

            try {
                savedInfo.put("isSupportMultiTouch", isMultiSupport);
                savedInfo.put("TYPE_GYROSCOPE", isGyroscopeSupport);
                savedInfo.put("TYPE_LIGHT", isLightSupport);
                savedInfo.put("TYPE_ACCELEROMETER", isAccelerometerSupport);
                savedInfo.put("TYPE_MAGNETIC_FIELD", isMagneticSupport);
                savedInfo.put("TYPE_PRESSURE", isPressureSupport);
                savedInfo.put("TYPE_PROXIMITY", isProximitySupport);
                savedInfo.put("TYPE_TEMPERATURE", isTemperatureSupport);
                savedInfo.put("TYPE_GRAVITY", isGravitySupport);
                savedInfo.put("TYPE_LINEAR_ACCELERATION", isLinearAccelerationSupport);
                savedInfo.put("TYPE_ROTATION_VECTOR", isRotationVectorSupport);
                savedInfo.put("TYPE_RELATIVE_HUMIDITY", isRelativeHumiditySupport);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //添加多指触控
        items.add(multiTouch);
        //添加陀螺仪
        items.add(gyroscope);

        //隐藏传感器组
        hiddenItems.add(light);
        hiddenItems.add(accelerometer);
        hiddenItems.add(magnetometerSensor);
        hiddenItems.add(pressureSensor);
        hiddenItems.add(proximity);
        hiddenItems.add(temperature);
        hiddenItems.add(gravitySensor);
        hiddenItems.add(linearAcceleration);
        hiddenItems.add(rotationVector);
        hiddenItems.add(relativeHumidity);

        //其他特征列表
        final ListViewForScrollView listView = (ListViewForScrollView) rootLayout.findViewById(R.id.list_other_features);
        listView.setSelector(new ColorDrawable(0));

        final FeatureListAdapter adapter = new FeatureListAdapter(getActivity().getApplicationContext(), items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The expanded state is a field, so it carries over if this method runs again in the same
        // instance.
        if (otherFeaturesExpanded) {
            if (items.size() == 2) {
                items.addAll(hiddenItems);
                adapter.notifyDataSetChanged();
            }
            ((AQuery) queryHelper.id(R.id.img_other_feature_expand)).image(collapseIcon);
        } else {
            if (items.size() > 2) {
                items.removeAll(hiddenItems);
                adapter.notifyDataSetChanged();
            }
            ((AQuery) queryHelper.id(R.id.img_other_feature_expand)).image(expandIcon);
        }

        ((AQuery) queryHelper.id(R.id.layout_other_feature_expand))
                .clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsLogger.logEvent("Device-Others-Click");
                        // Each tap flips the state, adds or removes the ten hidden rows, and swaps
                        // the icon.
                        if (!otherFeaturesExpanded) {
                            otherFeaturesExpanded = true;
                            if (items.size() == 2) {
                                items.addAll(hiddenItems);
                                adapter.notifyDataSetChanged();
                            }
                            ((AQuery) queryHelper.id(R.id.img_other_feature_expand)).image(collapseIcon);
                        } else {
                            otherFeaturesExpanded = false;
                            if (items.size() > 2) {
                                items.removeAll(hiddenItems);
                                adapter.notifyDataSetChanged();
                            }
                            ((AQuery) queryHelper.id(R.id.img_other_feature_expand)).image(expandIcon);
                        }
                    }
                });
    }

    private void setupThermal() {
        // The thermal list starts empty and is filled by the sensor thread each second; the
        // adapter's open flag follows thermalExpanded.
        thermalList = (ListViewForScrollView) rootLayout.findViewById(R.id.list_cpu_thermal);
        thermalList.setSelector(new ColorDrawable(0));
        thermalItems = new ArrayList<>();
        //热力图表
        thermalAdapter = new CpuThermalAdapter(getActivity().getBaseContext(), thermalItems);
        thermalList.setAdapter(thermalAdapter);
        thermalAdapter.setIsOpen(false);
        thermalAdapter.notifyDataSetChanged();
        if (!thermalExpanded) {
            ((AQuery) queryHelper.id(R.id.img_thermal_expand)).image(expandIcon);
        } else {
            ((AQuery) queryHelper.id(R.id.img_thermal_expand)).image(collapseIcon);
        }
        rootLayout.findViewById(R.id.layout_thermal_expand)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsLogger.logEvent("Device-Thermal-Click");
                        // A tap flips thermalExpanded, swaps the icon and passes the new flag to
                        // the adapter before refreshing it.
                        if (!thermalExpanded) {
                            thermalExpanded = true;
                            ((AQuery) queryHelper.id(R.id.img_thermal_expand)).image(collapseIcon);
                        } else {
                            thermalExpanded = false;
                            ((AQuery) queryHelper.id(R.id.img_thermal_expand)).image(expandIcon);
                        }
                        thermalAdapter.setIsOpen(thermalExpanded);
                        thermalAdapter.notifyDataSetChanged();
                    }
                });
    }

    //收集概述信息
    private List<FeatureItem> collectGeneralItems() {
        // Same order and rules as collectInfoItems; used by loadGeneralInfo to fill the card
        // before any saved or server data arrives.
        final List<FeatureItem> generalInfoList = new ArrayList<FeatureItem>();
        FeatureItem modelItem = buildModelItem();

        FeatureItem cpuItem = buildCpuItem();

        FeatureItem memoryItem = buildMemoryItem();

        FeatureItem storageInfo = buildStorageItem();

        FeatureItem screenInfo = buildScreenItem();

        FeatureItem cameraInfo1 = buildCameraItem(0);
        FeatureItem cameraInfo2 = buildCameraItem(1);

        try {
            if (((MainActivity) getActivity()).getIndex() == 2) {
                cameraInfo1 = buildFrontCameraItem();
                cameraInfo2 = buildBackCameraItem();
            }
        } catch (Exception e) {
        }

        FeatureItem systemInfo = buildSystemItem();

        generalInfoList.add(modelItem);
        generalInfoList.add(cpuItem);
        generalInfoList.add(memoryItem);
        generalInfoList.add(storageInfo);
        generalInfoList.add(screenInfo);
        generalInfoList.add(systemInfo);
        if (cameraInfo1 != null && cameraInfo1.getName() != null && !cameraInfo1.getName().equals("")) {
            generalInfoList.add(cameraInfo1);
        }
        if (cameraInfo2 != null) {
            generalInfoList.add(cameraInfo2);
        }
        return generalInfoList;
    }

    private FeatureItem buildModelItem() {
        FeatureItem modelItem = new FeatureItem();
        // The name "modelName" marks the entry that showGeneralInfo uses as brand text and then
        // removes.
        modelItem.setName("modelName");
        try {
            String model = "";
            String manufacturer = "";
            if (cachedInfo != null) {
                try {
                    model = cachedInfo.getString("model");
                    manufacturer = cachedInfo.getString("manufacture");

                } catch (Exception e) {
                    model = Build.MODEL;
                    manufacturer = Build.MANUFACTURER;
                }
            } else {
                model = Build.MODEL;
                manufacturer = Build.MANUFACTURER;
                // save json
                savedInfo.put("model", model);
                savedInfo.put("manufacture", manufacturer);
            }

            // If the model already contains the manufacturer (case-insensitive), the model is
            // capitalised. For example "acme X1" with "acme" gives "Acme X1". Without a logo URL
            // the manufacturer prefix is cut by its length, leaving " X1" with its leading space,
            // since the manufacturer name is shown elsewhere.
            if (model.toLowerCase().contains(manufacturer.toLowerCase())) {
                String modelPrettyPrint = model.substring(0, 1).toUpperCase() + model.substring(1);
                displayModelName = modelPrettyPrint;
                if (brandUrl == null) {
                    modelItem.setDescription(modelPrettyPrint.substring(manufacturer.length()));
                } else {
                    modelItem.setDescription(modelPrettyPrint);
                }
            } else {
                // Otherwise the manufacturer is capitalised and prefixed. For example "acme" with
                // "Z5" gives display name "Acme Z5". The row shows "Z5" without a logo URL and
                // "Acme Z5" with one. Any exception leaves the item with its name only.
                String manufacturerPrettyPrint = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1);
                displayModelName = (manufacturerPrettyPrint + " " + model);
                if (brandUrl == null) {
                    modelItem.setDescription(model);
                } else {
                    modelItem.setDescription(manufacturerPrettyPrint + " " + model);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modelItem;
    }

    //构建CPU当前项目
    private void setupCpuCurrent() {

        int coreNumber = 0;
        // The core count comes from the snapshot or a live probe. The core row is shown only for a
        // positive count and hidden for zero or a failed read.
        if (cachedInfo != null) {
            try {
                coreNumber = cachedInfo.getInt("coreNumber");
            } catch (JSONException e) {
                coreNumber = HardwareInfo.getNumCores();
            }
        } else {
            coreNumber = HardwareInfo.getNumCores();
            try {
                savedInfo.put("coreNumber", coreNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (coreNumber > 0) {
            (queryHelper.id(R.id.layout_cpu_core_information)).visibility(View.VISIBLE);
            (queryHelper.id(R.id.txt_cpu_core_information)).text(String.valueOf(coreNumber));
        } else {
            (queryHelper.id(R.id.layout_cpu_core_information)).visibility(View.GONE);
        }
        ((AQuery) queryHelper.id(R.id.img_cpu_current_expand)).image(expandIcon);
        ((AQuery) queryHelper.id(R.id.layout_cpu_current_information))
                .clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsLogger.logEvent("Device-CPUCurrent-Click");
                        // A tap flips cpuCurrentExpanded and shows or hides the per-core clock
                        // list.
                        if (!cpuCurrentExpanded) {
                            cpuCurrentExpanded = true;
                            (queryHelper.id(R.id.list_cpu_clock)).visibility(View.VISIBLE);
                            ((AQuery) queryHelper.id(R.id.img_cpu_current_expand)).image(collapseIcon);
                        } else {
                            cpuCurrentExpanded = false;
                            (queryHelper.id(R.id.list_cpu_clock)).visibility(View.GONE);
                            ((AQuery) queryHelper.id(R.id.img_cpu_current_expand)).image(expandIcon);
                        }
                    }
                });
        // The per-core list starts empty; the sensor thread rebuilds it each second once
        // sensorsReady is set.
        clockItems = new ArrayList<>();
        clockAdapter = new CpuThermalAdapter(getActivity().getBaseContext(), clockItems);
        clockListView = (ListViewForScrollView) rootLayout.findViewById(R.id.list_cpu_clock);
        clockListView.setAdapter(clockAdapter);
        clockListView.setFocusable(false);
        clockAdapter.notifyDataSetChanged();

    }


    /* Battery部分 */
    private CpuThermalAdapter batteryAdapter;
    /**
     * Reassigned by showGeneralInfo each time the general list is shown.
     */
    private ListViewForScrollView generalListView;
    /**
     * The list currently shown in the general card; camera and CPU updates edit it in place and
     * refresh generalAdapter.
     */
    private List<FeatureItem> generalItems;
    private CpuThermalAdapter generalAdapter;
    /**
     * Seven rows built by initData and updated by index in the battery receiver.
     */
    private List<FeatureItem> batteryItems;


    public void onEventAsync(CameraRefreshEvent event) {
        // Called on EventBus's background thread; message 3 moves the camera refresh to the
        // handler's thread after a 500 ms delay.
        final Message msg = Message.obtain();
        msg.what = 3;
        uiMessageHandler.sendMessage(msg);
    }

    private void refreshCameraItems() {
        // Adds a front or back row only when one is missing; existing camera rows are not updated.
        if (generalItems != null && generalItems.size() > 0) {
            FeatureItem camera1 = null;
            FeatureItem camera2 = null;
            boolean dualcamera = false;
            boolean backcamera = false;
            for (FeatureItem i : generalItems) {
                if (getString(R.string.sight_camera) != null) {
                    if (getString(R.string.sight_camera).equals(i.getName())) {
                        backcamera = true;
                    }
                }

                if (getString(R.string.face_camera) != null) {
                    if (getString(R.string.face_camera).equals(i.getName())) {
                        dualcamera = true;
                    }
                }
            }
            //没有前置摄像头项则添加
            if (!dualcamera) {
                camera1 = buildFrontCameraItem();
                if (camera1 != null && camera1.getName() != null && !camera1.getName().equals(""))
                    generalItems.add(camera1);

            }
            //没有后置摄像头项则添加
            if (!backcamera) {
                camera2 = buildBackCameraItem();
                if (camera2 != null)
                    generalItems.add(camera2);
            }
            generalAdapter.notifyDataSetChanged();
        }
    }

    private void updateCpuModel(String model, int hasInfo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            if (generalItems != null && generalItems.size() > 0) {
                boolean found = false;
                for (FeatureItem i : generalItems) {
                    if (getString(R.string.cpu) != null) {
                        if (getString(R.string.cpu).equals(i.getName())) {
                            // The first CPU row's text is replaced whenever it is found, but the
                            // adapter refresh and the CPU model card happen only when hasInfo is
                            // 1; otherwise the new text appears on the next refresh.
                            i.setDescription(model);
                            found = true;
                            break;
                        }
                    }
                }
                if (found && (hasInfo == 1)) {
                    generalAdapter.notifyDataSetChanged();
                    ((AQuery) queryHelper.id(R.id.txt_cpu_model_information)).text(model);
                    (queryHelper.id(R.id.layout_cpu_model_information)).visibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCameraInfo(String[] cameraInfo) {
        final String[] camera = cameraInfo;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FeatureItem cameraItem1 = null;
        FeatureItem cameraItem2 = null;
        // Two or more values mean the first is the front camera and the second the back. Each is
        // stored under newCamerafront or new_Cameraback, and the cameranumberSight and
        // cameranumberFace flags are written as false and true.
        if (camera != null && camera.length > 1) {
            cameraItem1 = new FeatureItem();
            frontCameraInfo = camera[0];
            String camera1 = frontCameraInfo + " " + getResources().getString(R.string.Mega_Pixels);

            cameraItem1.setName(getString(R.string.face_camera));
            cameraItem1.setDescription(camera1);
            hasDualCamera = false;
            app.getGlobalSettingPreference().edit().putBoolean("cameranumberSight", hasDualCamera).commit();
            app.getGlobalSettingPreference().edit().putString("newCamerafront", frontCameraInfo).commit();

            cameraItem2 = new FeatureItem();
            backCameraInfo = camera[1];
            String camera2 = backCameraInfo + " " + getResources().getString(R.string.Mega_Pixels);

            cameraItem2.setName(getString(R.string.sight_camera));
            cameraItem2.setDescription(camera2);
            hasDualCamera = true;
            app.getGlobalSettingPreference().edit().putBoolean("cameranumberFace", hasDualCamera).commit();
            app.getGlobalSettingPreference().edit().putString("new_Cameraback", backCameraInfo).commit();
        } else if (camera != null && camera.length == 1) {
            cameraItem2 = new FeatureItem();
            frontCameraInfo = camera[0];
            String camera2 = frontCameraInfo + " " + getResources().getString(R.string.Mega_Pixels);

            cameraItem2.setName(getString(R.string.sight_camera));
            cameraItem2.setDescription(camera2);
            hasDualCamera = true;
            app.getGlobalSettingPreference().edit().putBoolean("cameranumberFace", hasDualCamera).commit();
            app.getGlobalSettingPreference().edit().putString("newCamerafront", frontCameraInfo).commit();
        }

        try {
            boolean dualcamera = false;
            boolean backcamera = false;
            // Each new row is appended only if generalItems has no row with that name; a null
            // generalItems throws here and the exception is caught and printed.
            for (FeatureItem i : generalItems) {
                if (getString(R.string.sight_camera) != null) {
                    if (getString(R.string.sight_camera).equals(i.getName())) {
                        backcamera = true;
                    }
                }

                if (getString(R.string.face_camera) != null) {
                    if (getString(R.string.face_camera).equals(i.getName())) {
                        dualcamera = true;
                    }
                }
            }
            if (!dualcamera) {
                if (generalItems != null && generalItems.size() > 0 && cameraItem1 != null && cameraItem1.getName() != null && !cameraItem1.getName().equals("")) {
                    generalItems.add(cameraItem1);
                    generalAdapter.notifyDataSetChanged();
                }
            }

            if (!backcamera) {
                if (generalItems != null && generalItems.size() > 0 && cameraItem2 != null && cameraItem2.getName() != null && !cameraItem2.getName().equals("")) {
                    generalItems.add(cameraItem2);
                    generalAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
