/*
 * Shows three clickable circular gauges on the main screen: storage used, RAM used, and a
 * temperature read from either the CPU or the battery. Each resume starts a DataRefreshTask on a
 * new thread, which fills the percentage, size and temperature fields and then posts messages to
 * uiHandler. uiHandler passes the temperature source to the service's monitor and, on
 * MSG_UPDATE_UI, redraws the gauges from those fields. It animates them only on the first update
 * after animateOnLoad was set. Between refreshes, EventBus main-thread events (TempHolder,
 * MemoryHolder) update the temperature and RAM gauges directly.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.CPUBoostActivity;
import com.fentedex.powerclean.activity.JunkClearActivity;
import com.fentedex.powerclean.activity.TaskActivity;
import com.fentedex.powerclean.main.MainActivity;
import com.fentedex.powerclean.service.fentedexService;
import com.fentedex.powerclean.view.CircleProgressBar;

import java.lang.ref.SoftReference;

public class CircleDataFragment extends Fragment {

    CircleProgressBar ramBar;
    CircleProgressBar storageBar;
    CircleProgressBar batteryBar;
    TextView storagePercentText;
    TextView ramPercentText;
    TextView batteryPercentText;
    TextView tempLabel;
    View rootView;
    TextView storageDetailText;
    TextView memoryDetailText;
    /**
     * Copied from MainActivity when the activity is created and cleared by the first
     * MSG_UPDATE_UI, so later refreshes set progress without animating.
     */
    boolean animateOnLoad;
    StorageHelper storageInfo;
    private ApplicationEx app;

    /**
     * Formatted storage sizes written by refreshMemoryStats on the worker thread and read by
     * MSG_UPDATE_UI for the storage detail text. They stay null until a refresh gets past its
     * second step.
     */
    private String totalSizeText;
    private String usedSizeText;
    /**
     * Message codes for uiHandler; 0 and 1 are also passed to setGlobal_temp as the temperature
     * source.
     */
    private final int TEMP_SOURCE_BATTERY = 0;
    private final int TEMP_SOURCE_SENSOR = 1;
    private final int MSG_UPDATE_UI = 2;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment, and handleMessage runs on that thread, touching views.
     */
    private Handler uiHandler = new UiHandler(this);
    /**
     * storagePercent and ramPercent are rounded 0 to 100 values, and batteryTemp is in Celsius.
     * Wherever a temperature is shown, a batteryTemp of 0 is displayed as "N/A".
     */
    int storagePercent;
    int ramPercent;
    int batteryTemp = 0;
    private long usedMemory = 0;
    private long totalMemory = 0;
    /**
     * Set from the Boolean in the last MSG_UPDATE_UI; true puts the battery label on the
     * temperature gauge, false the CPU label.
     */
    private boolean batteryShown;

    /**
     * These starting values are what the gauges show if a refresh fails before replacing them,
     * since the task still sends MSG_UPDATE_UI.
     */
    public CircleDataFragment() {
        storagePercent = 0;
        ramPercent = 2;
    }

    /**
     * Inflates without attaching to the container and keeps the root so setClickListeners can find
     * the bars before getView() is used.
     */
    public View onCreateView(LayoutInflater layoutinflater,
                             ViewGroup viewgroup, Bundle bundle) {
        rootView = layoutinflater.inflate(R.layout.circle_data_layout,
                viewgroup, false);
        return rootView;
    }

    /**
     * Runs after onCreateView, so getView() in bindViews is non-null. The isRegistered guard
     * prevents a second registration when the view is recreated after onDestroyView unregistered
     * it.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        app = (ApplicationEx) getActivity().getApplication();
        // Casting assumes the fragment is always hosted by MainActivity; any other host throws
        // ClassCastException here.
        animateOnLoad = ((MainActivity) getActivity()).isAnimator();
        storageInfo = new StorageHelper(getActivity());
        setClickListeners();
        bindViews();
    }

    /**
     * A new worker thread is started on every resume. The empty catch covers only failure to start
     * it, because exceptions inside run are swallowed by the task itself.
     */
    public void onResume() {
        super.onResume();
        try {
            new Thread(new DataRefreshTask()).start();
        } catch (Exception _ex) {
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a refresh that finishes after destruction does not redraw
        // views.
        if (uiHandler != null)
            uiHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Event handlers write to views, so the subscriber is removed with the view; onActivityCreated
     * registers it again.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Listeners go on the progress bars themselves and use rootView, so this must run after
     * onCreateView.
     */
    private void setClickListeners() {
        rootView.findViewById(R.id.storgaeProgressBar).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onJunkFiles(view);
            }

        });
        rootView.findViewById(R.id.ramProgressBar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onMemBoost(view);
            }

        });
        rootView.findViewById(R.id.batteryProgressBar).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onCPUBoost(view);
            }

        });
    }

    /**
     * All view fields are null until this runs, which is why the animation methods check them
     * before use.
     */
    private void bindViews() {
        ramBar = ((CircleProgressBar) getView().findViewById(R.id.ramProgressBar));
        storageBar = ((CircleProgressBar) getView().findViewById(R.id.storgaeProgressBar));
        batteryBar = ((CircleProgressBar) getView().findViewById(R.id.batteryProgressBar));
        storagePercentText = (TextView) getView().findViewById(R.id.iv_storage_percentage);
        ramPercentText = (TextView) getView().findViewById(R.id.iv_ram_percentage);
        batteryPercentText = (TextView) getView().findViewById(R.id.iv_battery_percentage);
        tempLabel = (TextView) getView().findViewById(R.id.tv_pb_temp);
        storageDetailText = (TextView) getView().findViewById(R.id.tvStorageDetail);
        memoryDetailText = (TextView) getView().findViewById(R.id.tv_MemoryDetail);
    }

    public void onMemBoost(View view) {
        AnalyticsLogger.logEvent("MemBoost2");
        startActivity(new Intent(getContext(), TaskActivity.class));
    }

    public void onJunkFiles(View view) {
        AnalyticsLogger.logEvent("JunkFiles2");
        startActivity(new Intent(getContext(), JunkClearActivity.class));
    }

    /**
     * Extras come from batteryShown. With the battery label shown, side is false and click is 2;
     * with the CPU label shown, side is true and click is 1.
     */
    public void onCPUBoost(View view) {
        AnalyticsLogger.logEvent("CPUBoost2");
        Intent intent = new Intent(getContext(), CPUBoostActivity.class);
        intent.putExtra("side", !batteryShown);
        intent.putExtra("click", batteryShown ? 2 : 1);
        startActivity(intent);
    }

    /**
     * Runs on the worker thread in three guarded steps. A failure in the storage step or the
     * memory step returns early and leaves the earlier percent values in place. A failure in the
     * last step only skips the analytics call and the MemUsage post.
     */
    private void refreshMemoryStats() {
        long totalStorage;
        long usedStorage;

        double storageUsedPercentage;

        long totalMem;
        float usedMem;
        double memUsedPercentage;

        try {
            storageInfo.setTotalAndUsedSize();
            totalStorage = storageInfo.totalStorage;
            usedStorage = storageInfo.usedStorage;

            // Clamping caps the percentage at 100 when the helper reports more used than total.
            if (usedStorage > totalStorage)
                usedStorage = totalStorage;

            // Example: 48 GB used of 64 GB gives 75.0. If the total is 0, the clamp makes used 0
            // too, 0.0/0.0 is NaN, and Math.round(NaN) later yields 0.
            storageUsedPercentage = (double) usedStorage / (double) totalStorage * 100 * 1;

        } catch (Exception e) {
            return;
        }

        try {
            storagePercent = (int) Math.round(storageUsedPercentage);
            AnalyticsLogger.countRateFlurry(app.getApplicationContext(), 0, storagePercent + "%");
            totalSizeText = storageInfo.getSizeStringMainPage(totalStorage);
            usedSizeText = storageInfo.getSizeStringMainPage(usedStorage);
            this.totalMemory = MemoryUtil.getTotalMemory();
            // Used memory is the total minus the available memory reported for the application
            // context.
            this.usedMemory = this.totalMemory - MemoryUtil.getAvailMemory(getActivity().getApplicationContext());

            usedMem = (float) this.usedMemory;
            totalMem = this.totalMemory;
            // The division is float, so a zero total gives NaN or infinity instead of throwing.
            // Example: 3 GB used of 4 GB gives 0.75, then 75.0, which rounds to 75.
            memUsedPercentage = (double) (usedMem / totalMem) * 100 * 1;

        } catch (Exception e) {
            return;
        }

        try {
            ramPercent = (int) Math.round(memUsedPercentage);
            AnalyticsLogger.countRateFlurry(app.getApplicationContext(), 1, ramPercent + "%");
            // Shares the raw used and total byte counts with other EventBus subscribers.
            EventBus.getDefault().post(new MemUsage(usedMemory, totalMemory));
        } catch (Exception _ex) {

        }

    }

    /**
     * The bar animates its progress from 0 to storagePercent with an overshoot over 1200 ms, while
     * a separate linear animator counts the text up over the same time. The text animator runs
     * even when the bar is null.
     */
    public void loadStorageBar() {
        if (storageBar != null) {
            storageBar.setCirclePaintColor(storageColor(storagePercent));
            ObjectAnimator objectanimator = ObjectAnimator.ofInt(storageBar, "progress", new int[]{0, storagePercent});
            objectanimator.setDuration(1200L);
            objectanimator.setInterpolator(new OvershootInterpolator());
            objectanimator.start();
        }
        ValueAnimator valueanimator = ValueAnimator.ofInt(0, storagePercent);
        valueanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator valueanimator1) {
                if (storagePercentText != null) {
                    Integer integer = (Integer) valueanimator1.getAnimatedValue();
                    try {
                        // getString throws if the fragment is detached, so the catch writes a
                        // plain "N%" instead.
                        storagePercentText.setText(String.format(getString(R.string.percent_sign), new Object[]{integer}));
                    } catch (Exception _ex) {
                        storagePercentText.setText((new StringBuilder(String.valueOf(integer))).append("%").toString());
                    }
                }
            }

        });
        valueanimator.setDuration(1200L);
        valueanimator.setInterpolator(new LinearInterpolator());
        valueanimator.start();
    }

    /**
     * The bar is animated only when both the bar and its text exist. Its animation runs 1500 ms
     * while the text count finishes at 1200 ms.
     */
    public void loadRamBar() {
        if (ramBar != null && ramPercentText != null) {
            ramBar.setCirclePaintColor(ramColor(ramPercent));
            ObjectAnimator objectanimator = ObjectAnimator.ofInt(ramBar, "progress", new int[]{0, ramPercent});
            objectanimator.setDuration(1500L);
            objectanimator.setInterpolator(new OvershootInterpolator());
            objectanimator.start();

        }
        ValueAnimator valueanimator = ValueAnimator.ofInt(0, ramPercent);
        valueanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator valueanimator1) {
                if (ramPercentText != null) {
                    Integer integer = (Integer) valueanimator1.getAnimatedValue();
                    try {
                        ramPercentText.setText(String.format(getString(R.string.percent_sign), new Object[]{integer}));
                    } catch (Exception _ex) {
                        ramPercentText.setText((new StringBuilder(String.valueOf(integer))).append("%").toString());
                    }
                }
            }

        });
        valueanimator.setDuration(1200L);
        valueanimator.setInterpolator(new LinearInterpolator());
        valueanimator.start();

    }

    /**
     * Nothing animates when batteryBar is null, including the text. That means no
     * AnimationFinishedEvent is posted in that case.
     */
    public void loadBatteryTemperatureBar() {
        if (batteryBar != null) {
            batteryBar.setCirclePaintColor(batteryColor(batteryTemp));
            ObjectAnimator objectanimator = ObjectAnimator.ofInt(batteryBar, "progress", new int[]{0, batteryTemp});
            objectanimator.setDuration(1500L);
            objectanimator.setInterpolator(new OvershootInterpolator());
            objectanimator.start();
            ValueAnimator valueanimator1 = ValueAnimator.ofInt(0, batteryTemp);
            valueanimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public void onAnimationUpdate(ValueAnimator valueanimator2) {
                    if (batteryPercentText != null) {
                        Integer integer = (Integer) valueanimator2.getAnimatedValue();
                        // An animated value of 0 is shown as "N/A", the same rule used for a
                        // missing reading elsewhere.
                        if (integer == 0) {
                            batteryPercentText.setText("N/A");
                        } else if (app.isCelsius())
                            batteryPercentText.setText((new StringBuilder(String.valueOf(integer))).append("℃").toString());
                        else
                            batteryPercentText.setText((new StringBuilder(String.valueOf(SystemInfoUtils.temperatureConvert2Fahrenheit(integer)))).append("℉").toString());
                    }

                }

            });
            valueanimator1.setDuration(1200L);
            valueanimator1.setInterpolator(new LinearInterpolator());
            valueanimator1.start();
            // The listener is added after start(), but it still receives the end callback, which
            // fires later on the animation thread.
            valueanimator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The finish event is posted only while the static ApplicationEx flag is set.
                    if (ApplicationEx.notifyAnimationEnd)
                        EventBus.getDefault().post(new AnimationFinishedEvent());
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }

    /**
     * Returns 0 (transparent) when the fragment is not attached to a live activity. Otherwise
     * below 80 is green, 80 to 89 orange, and 90 or more red; for example, 85 is orange.
     */
    private int storageColor(int storage) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return 0;
        try {
            if (storage < 80)
                return getResources().getColor(R.color.safe_green_color);
            if (storage < 90)
                return getResources().getColor(R.color.warning_orange_color);
            else
                return getResources().getColor(R.color.danger_red_color);
        } catch (Exception _ex) {
            return getResources().getColor(R.color.safe_green_color);
        }
    }

    /**
     * Below 60 is green, 60 to 89 is orange, and 90 or more is red. The same 0 is returned when
     * detached.
     */
    private int ramColor(int ram) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return 0;
        try {
            if (ram < 60)
                return getResources().getColor(R.color.safe_green_color);
            if (ram < 80)
                return getResources().getColor(R.color.warning_orange_color);
            if (ram < 90)
                return getResources().getColor(R.color.warning_orange_color);
            else
                return getResources().getColor(R.color.danger_red_color);
        } catch (Exception _ex) {
            return getResources().getColor(R.color.safe_green_color);
        }
    }

    private int batteryColor(int temperature) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return 0;
        // The threshold comes from the "temp_value" preference, default "60". It is parsed outside
        // the try, so a non-numeric value throws NumberFormatException to the caller.
        int hot_temp = Integer.valueOf(app.getGlobalSettingPreference().getString("temp_value", "60"));
        try {
            // The comparison uses the Celsius value. With the default, 59 is green and 60 is red.
            if (temperature < hot_temp)
                return getResources().getColor(R.color.safe_green_color);
            else
                return getResources().getColor(R.color.danger_red_color);
        } catch (Exception ex) {
            return getResources().getColor(R.color.safe_green_color);
        }
    }

    /**
     * The holder's contents are ignored; the static ApplicationEx temperatures are read instead. A
     * positive CPU temperature takes priority over the battery one. An unchanged value returns
     * early, so the views are only redrawn on change. batteryShown is not updated here, so
     * onCPUBoost keeps using the value from the last MSG_UPDATE_UI.
     */
    public void onEventMainThread(TempHolder temp) {
        if (ApplicationEx.cpuTemp > 0) {
            if (batteryTemp == ApplicationEx.cpuTemp)
                return;
            batteryTemp = ApplicationEx.cpuTemp;
            if (app.isCelsius())
                batteryPercentText.setText((new StringBuilder(String.valueOf(ApplicationEx.cpuTemp))).append("℃").toString());
            else
                batteryPercentText.setText((new StringBuilder(String.valueOf(SystemInfoUtils.temperatureConvert2Fahrenheit(ApplicationEx.cpuTemp)))).append("℉").toString());
            batteryBar.setCirclePaintColor(batteryColor(ApplicationEx.cpuTemp));
            batteryBar.setProgress(ApplicationEx.cpuTemp);
            tempLabel.setText(R.string.cpu);
        } else {
            if (batteryTemp == ApplicationEx.batteryTemp)
                return;
            batteryTemp = ApplicationEx.batteryTemp;
            // A battery temperature of 0 means no reading and is shown as "N/A".
            if (ApplicationEx.batteryTemp == 0)
                batteryPercentText.setText("N/A");
            else if (app.isCelsius())
                batteryPercentText.setText((new StringBuilder(String.valueOf(ApplicationEx.batteryTemp))).append("℃").toString());
            else
                batteryPercentText.setText((new StringBuilder(String.valueOf(SystemInfoUtils.temperatureConvert2Fahrenheit(ApplicationEx.batteryTemp)))).append("℉").toString());
            batteryBar.setCirclePaintColor(batteryColor(ApplicationEx.batteryTemp));
            batteryBar.setProgress(ApplicationEx.batteryTemp);
            tempLabel.setText(R.string.battery);
        }
    }

    public void onEventMainThread(MemoryHolder memory) {
        int memPercentage = memory.getMemory();

        // A percentage of 0 is treated as not supplied and recomputed. Example: a total of 4 GB
        // with 1 GB available gives 0.75, which becomes 75.
        if (memPercentage == 0) {
            double doubleRamUsage = (float) (MemoryUtil.getTotalMemory(app) - MemoryUtil.getAvailMemory(getActivity().getApplicationContext())) / MemoryUtil.getTotalMemory(app);
            doubleRamUsage = doubleRamUsage * 1 * 100;
            memPercentage = (int) Math.round(doubleRamUsage);
        }


        ramBar.setCirclePaintColor(ramColor(memPercentage));

        ramBar.setProgress(memPercentage);

        // postInvalidate requests a redraw, and it can be called from any thread.
        ramBar.postInvalidate();
        try {
            ramPercentText.setText(String.format(getString(R.string.percent_sign), new Object[]{memPercentage}));
        } catch (Exception _ex) {
            ramPercentText.setText((new StringBuilder(String.valueOf(memPercentage))).append("%").toString());
        }

        // Fills the memory line with used and total sizes that are recomputed from MemoryUtil, not
        // taken from the usedMemory field.
        memoryDetailText.setText(Html.fromHtml(getString(R.string.tv_main_storage_detail, storageInfo.getSizeString(MemoryUtil.getTotalMemory(app) - MemoryUtil.getAvailMemory(getActivity().getApplicationContext())), storageInfo.getSizeString(MemoryUtil.getTotalMemory(app)))));

        getResources().getConfiguration();
    }

    /**
     * Runs off the main thread and checks the activity again after each slow step, since the
     * activity may finish meanwhile. Every path that reaches the end sends MSG_UPDATE_UI last. The
     * handler handles messages in order, so any TEMP_SOURCE message reaches the monitor before the
     * gauges are redrawn.
     */
    class DataRefreshTask implements Runnable {

        public void run() {
            try {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                refreshMemoryStats();

                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // CPU path: a positive CPU temperature is used, the label is set to CPU (obj
                // false), and the battery reading is skipped entirely. The sensor is still read,
                // but only for analytics.
                if (ApplicationEx.cpuTemp > 0) {
                    int temp = ApplicationEx.cpuTemp;
                    batteryTemp = temp;
                    Message message = new Message();
                    // The handler casts obj to Boolean for MSG_UPDATE_UI and to Integer for the
                    // TEMP_SOURCE codes, so these types must match.
                    message.what = MSG_UPDATE_UI;
                    message.obj = false;
                    message.arg1 = temp;
                    uiHandler.sendMessage(message);
                    AnalyticsLogger.countRateFlurry(app.getApplicationContext(), 2, temp + "℃");
                    int cpuTemp = SystemInfoUtils.getTemperatureSensor();
                    AnalyticsLogger.countRateFlurry(app.getApplicationContext(), 3, cpuTemp + "℃");
                    return;
                }
                int battery = SystemInfoUtils.getTempBySys(getActivity().getApplicationContext());
                batteryTemp = battery;
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // true when the system reading was unavailable and a fallback value is used
                boolean batteryLabel = false;
                // A system reading of 0 falls back to another source. A negative
                // ApplicationEx.batteryTemp means the sensor is read and sent to the monitor as
                // TEMP_SOURCE_SENSOR. Otherwise the stored value is used and no source message is
                // sent. Example: system 0 and stored 35 gives 35 shown with the battery label.
                if (battery == 0) {
                    if (ApplicationEx.batteryTemp < 0) {
                        battery = SystemInfoUtils.getTemperatureSensor();
                        batteryTemp = battery;
                        Message message = new Message();
                        message.what = TEMP_SOURCE_SENSOR;
                        message.obj = battery;
                        uiHandler.sendMessage(message);

                    } else {
                        battery = ApplicationEx.batteryTemp;
                        batteryTemp = battery;
                    }
                    AnalyticsLogger.countRateFlurry(app.getApplicationContext(), 3, battery + "℃");
                    batteryLabel = true;
                } else {
                    Message message = new Message();
                    message.what = TEMP_SOURCE_BATTERY;
                    message.obj = battery;
                    uiHandler.sendMessage(message);

                    int temp = SystemInfoUtils.getTemperatureSensor();
                    AnalyticsLogger.countRateFlurry(app.getApplicationContext(), 3, temp + "℃");
                }

                AnalyticsLogger.countRateFlurry(app.getApplicationContext(), 2, battery + "℃");
                Message message = new Message();
                message.what = MSG_UPDATE_UI;
                message.obj = batteryLabel;
                // The handler draws from the batteryTemp field set above; arg1 carries the same
                // value.
                message.arg1 = battery;
                uiHandler.sendMessage(message);

            } catch (Exception e) {
            }

        }
    }

    /**
     * Keeps only a SoftReference to the fragment and ignores messages once it is gone or its
     * activity is null or finishing.
     */
    class UiHandler extends Handler {

        SoftReference<CircleDataFragment> fragmentRef;

        public UiHandler(CircleDataFragment mainFragment) {
            this.fragmentRef = new SoftReference<CircleDataFragment>(mainFragment);
        }

        public void handleMessage(Message message) {
            if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().getActivity() == null || message == null || fragmentRef.get().getActivity().isFinishing())
                return;
            int what = message.what;
            switch (what) {
                case TEMP_SOURCE_BATTERY:
                    // The temperature and its source code are forwarded only while the service's
                    // static monitor exists.
                    if (fentedexService.tempMonitor != null)
                        fentedexService.tempMonitor.setGlobal_temp((Integer) message.obj, TEMP_SOURCE_BATTERY);
                    break;

                case TEMP_SOURCE_SENSOR:
                    if (fentedexService.tempMonitor != null)
                        fentedexService.tempMonitor.setGlobal_temp((Integer) message.obj, TEMP_SOURCE_SENSOR);
                    break;

                case MSG_UPDATE_UI:
                    try {
                        storageDetailText.setText(Html.fromHtml(getString(R.string.tv_main_storage_detail, usedSizeText, totalSizeText)));
                        // Animates once. Later updates set color, progress and text directly from
                        // the fields the task just filled.
                        if (animateOnLoad) {
                            animateOnLoad = false;
                            try {
                                loadStorageBar();
                                loadRamBar();
                                loadBatteryTemperatureBar();
                            } catch (Exception _ex) {
                            }
                        } else {
                            storageBar.setCirclePaintColor(storageColor(storagePercent));
                            storageBar.setProgress(storagePercent);
                            try {
                                storagePercentText.setText(String.format(getString(R.string.percent_sign), new Object[]{storagePercent}));
                            } catch (Exception _ex) {
                                storagePercentText.setText((new StringBuilder(String.valueOf(storagePercent))).append("%").toString());
                            }
                            ramBar.setCirclePaintColor(ramColor(ramPercent));
                            ramBar.setProgress(ramPercent);
                            try {
                                ramPercentText.setText(String.format(getString(R.string.percent_sign), new Object[]{ramPercent}));
                            } catch (Exception _ex) {
                                ramPercentText.setText((new StringBuilder(String.valueOf(ramPercent))).append("%").toString());
                            }

                        }
                        memoryDetailText.setText(Html.fromHtml(getString(R.string.tv_main_storage_detail, storageInfo.getSizeString(MemoryUtil.getTotalMemory(app) - MemoryUtil.getAvailMemory(getActivity().getApplicationContext())), storageInfo.getSizeString(MemoryUtil.getTotalMemory(app)))));
                        batteryShown = (Boolean) message.obj;
                        // True shows the battery label and false the CPU label. The onCPUBoost
                        // extras depend on this value.
                        tempLabel.setText(batteryShown ? R.string.battery : R.string.cpu);
                        batteryBar.setCirclePaintColor(batteryColor(batteryTemp));
                        batteryBar.setProgress(batteryTemp);

                        if (batteryTemp == 0)
                            batteryPercentText.setText("N/A");
                        else if (app.isCelsius())
                            batteryPercentText.setText((new StringBuilder(String.valueOf(batteryTemp))).append("℃").toString());
                        else
                            batteryPercentText.setText((new StringBuilder(String.valueOf(SystemInfoUtils.temperatureConvert2Fahrenheit(batteryTemp)))).append("℉").toString());

                    } catch (Exception _ex) {
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    }

}
