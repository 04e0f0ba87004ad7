/*
 * Builds a device status screen with cards for RAM, internal and external storage, CPU and battery
 * temperature, and network speed, each opening another activity when tapped. The view is inflated
 * in onCreateView, and onActivityCreated then runs setupViews, which fills the temperature and RAM
 * cards at once and computes storage on a background executor. That storage result comes back
 * through StateHandler as a what==1 message to updateStorageViews. EventBus events refresh RAM,
 * temperatures, net speed and the whole page; registration in onCreateView is undone in
 * onDestroyView, which also drops queued handler messages. Card colors come from fixed percentage
 * thresholds or the stored "temp_value" temperature.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import com.androidquery.AQuery;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.CPUBoostActivity;
import com.fentedex.powerclean.activity.JunkClearActivity;
import com.fentedex.powerclean.activity.NetSpeedActivity;
import com.fentedex.powerclean.activity.SDBenchActivity;
import com.fentedex.powerclean.activity.TaskActivity;
import com.fentedex.powerclean.main.MainActivity;
import com.fentedex.powerclean.view.BatteryProgressBar;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.lang.ref.WeakReference;

public class DeviceStateFragment extends Fragment {

    // Delivers storage info computed off the main thread to the views.
    static class StateHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed fragment alive; once the
         * fragment is collected, the message is silently dropped.
         */
        private WeakReference<DeviceStateFragment> owner;
        public StateHandler(DeviceStateFragment owner) {
            this.owner = new WeakReference<>(owner);
        }
        @Override
        public void handleMessage(Message msg) {
            DeviceStateFragment fragment = owner.get();
            if (fragment != null) {
                try {
                    // Only what==1, the storage result from loadStorageInfo, is handled, and any
                    // exception while updating views is swallowed rather than crashing the main
                    // thread.
                    if (msg.what == 1) {
                        fragment.updateStorageViews((StorageInfo) msg.obj);
                    }
                } catch (Exception e) {}
            }
        }
    }

    private AQuery query;
    private ApplicationEx app;
    private View rootView;
    private StateHandler uiHandler;
    private ViewGroup rootGroup;

    /**
     * Cumulative byte counters from the previous updateNetSpeed call; 0 means no sample has been
     * taken yet.
     */
    private long lastUploadBytes;
    private long lastDownloadBytes;

    private StorageHelper storageInfo;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_aboutdevice_state, viewGroup, false);
        rootGroup = ((ViewGroup) rootView);
        // Registered with the view and unregistered in onDestroyView, so event handlers only run
        // while the view exists.
        EventBus.getDefault().register(this);

        ImageView iconView = (ImageView) rootView.findViewById(R.id.font_icon_ram);
        FontIconDrawable iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.font_icon19);
        iconDrawable.setTextSize(getResources().getDimensionPixelSize(R.dimen.overview_card_txt_textsize24));
        iconView.setBackgroundDrawable(iconDrawable);

        iconView = (ImageView) rootView.findViewById(R.id.font_icon_sdcard);
        iconDrawable = FontIconDrawable.inflate(getContext(), R.xml.font_icon23);
        iconDrawable.setTextSize(getResources().getDimensionPixelSize(R.dimen.overview_card_txt_textsize24));
        iconView.setBackgroundDrawable(iconDrawable);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // query, uiHandler and app must exist before setupViews: the temperature color helpers
        // read app, the RAM card uses query, and the background storage task posts to uiHandler.
        query = new AQuery(getActivity());
        uiHandler = new StateHandler(this);
        app = (ApplicationEx) getActivity().getApplication();
        storageInfo = new StorageHelper(getActivity());
        setupViews();
    }

    private void setupViews() {
        ScrollView scrollView = (ScrollView) rootGroup.findViewById(R.id.device_state_scrollview);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // The bottom is reached when the content height fits within the visible
                        // height plus scroll offset, e.g. child 2000, view 800, scrollY 1200 gives
                        // 2000 <= 2000 and logs; returning false lets the ScrollView still handle
                        // the touch.
                        if (scrollView.getChildAt(0).getMeasuredHeight() <= view.getHeight() + view.getScrollY()) {
                            AnalyticsLogger.logEvent("设备信息-状态页滑动到底部", "DeviceInfo - Slide to bottom in Status");
                        }
                    }
                } catch (Exception e) { }
                return false;
            }
        });

        rootGroup.findViewById(R.id.tojunkclean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("设备信息-状态页点击垃圾清理", "DeviceInfo - Click Junk Clean Card in Status");
                Intent intent = new Intent(getActivity(), JunkClearActivity.class);
                intent.putExtra("fromDeviceInfo", 1);
                startActivity(intent);
            }
        });

        rootGroup.findViewById(R.id.layout_progress_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), NetSpeedActivity.class);
                intent.putExtra("from_device_states", true);
                startActivity(intent);
                AnalyticsLogger.logEvent("设备信息-状态页点击WIFI", "DeviceInfo - Click Network Card in Status");
            }
        });

        setupTemperatureCards();

        // Storage sizes are read off the main thread; loadStorageInfo hands its result back
        // through uiHandler instead of touching views.
        BackgroundExecutor.run(new Runnable() {
            @Override
            public void run() {
                loadStorageInfo();
            }
        });

        setupRamCard();
    }

    /**
     * Shows the byte difference since the previous call, with a "/s" suffix; it is driven by
     * TempHolder events.
     */
    private void updateNetSpeed() {
        try {
            Long currentUpload = MemoryUtil.getUploadNetSpeed();
            Long currentDownload = MemoryUtil.getDownloadNetSpeed();

            // The first sample seeds the baseline so the first delta is 0 rather than the whole
            // cumulative counter.
            if (lastUploadBytes == 0) {
                lastUploadBytes = currentUpload;
            }

            if (lastDownloadBytes == 0) {
                lastDownloadBytes = currentDownload;
            }

            // Example: a previous upload count of 5,000,000 and a current one of 5,120,000 give a
            // delta of 120,000, formatted by FileSizeUtil.
            long uploadDelta = currentUpload - lastUploadBytes;
            long downloadDelta = currentDownload - lastDownloadBytes;

            lastUploadBytes = currentUpload;
            lastDownloadBytes = currentDownload;

            String uploadSpeed = " " + FileSizeUtil.getSpeedSizeString(uploadDelta) + "/s ";
            String downloadSpeed = " " + FileSizeUtil.getSpeedSizeString(downloadDelta) + "/s ";

            query.id(R.id.upload_text).text(uploadSpeed);
            query.id(R.id.donwload_text).text(downloadSpeed);
        } catch (Exception e) { }
    }

    /**
     * Refreshes RAM only when the host MainActivity reports index 2 and device page 1; the cast
     * requires the host to be a MainActivity.
     */
    public void onEventMainThread(MemoryHolder memoryHolder) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (((MainActivity) getActivity()).getIndex() == 2 && ((MainActivity) getActivity()).getCurrentDevicePage() == 1) {
            updateRamUsage();
        }
    }

    private void updateRamUsage() {
        StringBuffer ramDetail = new StringBuffer();
        StorageHelper storageHelper = new StorageHelper(getActivity().getApplicationContext());

        long totalMemory = MemoryUtil.getTotalMemory(app);
        long availMemory = MemoryUtil.getAvailMemory(getActivity().getApplicationContext());
        long usedMemory = totalMemory - availMemory;

        // The percentage is truncated toward zero, e.g. 3 GB used of 4 GB gives 75.
        int ramProgress = (int) (((double) usedMemory * 1.0 / totalMemory) * 100);

        try {
            // If formatting fails the text becomes "N/A", but the progress bar below is still
            // updated with the computed percentage.
            ramDetail.append(storageHelper.getSizeString(usedMemory)).append(" / ").append(storageHelper.getSizeString(totalMemory));
        } catch (Exception ex) {
            ramDetail = new StringBuffer();
            ramDetail.append("N/A");
        }

        query.id(R.id.txt_ram_information).text(ramDetail.toString());

        BatteryProgressBar ramProgressBar = ((BatteryProgressBar) rootGroup.findViewById(R.id.ramused_progress));
        ramProgressBar.setProgress(ramProgress);
        // getRamColor turns orange from 60% and red from 80%, while the boost text below turns red
        // only from 90%.
        ramProgressBar.setProgressColor(getRamColor(ramProgress));

        try {
            ((TextView) rootGroup.findViewById(R.id.txt_ram_boost)).setTextColor(getRamTextColor(ramProgress));
        } catch (Exception ex) { }
    }

    private void setupRamCard() {
        updateRamUsage();
        query.id(R.id.layout_ram_information).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("Device-RamBoost-Click");
                Intent intent = new Intent(getActivity(), TaskActivity.class);
                intent.putExtra("fromDeviceInfo", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on a background thread, so the activity is checked both before the work and again
     * before posting, since the fragment may detach meanwhile.
     */
    private void loadStorageInfo() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        StorageInfo storage = new StorageInfo();

        StringBuffer internalDetail = new StringBuffer();
        StorageHelper storageHelper = new StorageHelper(getActivity());
        storageHelper.setTotalAndUsedSize();
        long usedStorage = storageHelper.usedSize;
        long totalStorage = storageHelper.totalSize;

        // Internal storage is the total minus the external storage share
        try {
            totalStorage = totalStorage - storageHelper.getExternalStorage();
            usedStorage = usedStorage - storageHelper.getExternalStorageUsedSize();
            // Clamped so the internal progress never exceeds 100 when the external share pushes
            // the subtraction past the total.
            if (usedStorage > totalStorage) {
                usedStorage = totalStorage;
            }
            // Example: 24 GB used of 48 GB internal gives 50.
            int usedProgress = (int) (((double) usedStorage * 1.0 / totalStorage) * 100);
            try {
                internalDetail.append(getResources().getString(R.string.uninstall_detail_internal)).append(": ")
                        .append(storageHelper.getSizeStringMainPage(usedStorage))
                        .append(" / ")
                        .append(storageHelper.getSizeStringMainPage(totalStorage));
                // The rate is stored only after the detail text is built, so a formatting failure
                // leaves the text "N/A" and the rate unset here.
                storage.setInternal_storage_rate(usedProgress);
            } catch (Exception ex) {
                internalDetail = new StringBuffer();
                internalDetail.append("N/A");
            }
        } catch (Exception ex) {
            internalDetail = new StringBuffer();
            internalDetail.append("N/A");
        }

        storage.setInternal_storage(internalDetail);

        boolean hasExternal;
        int extUsedProgress = 0;
        StringBuffer extenalDetail = new StringBuffer();
        try {
            long external = storageHelper.getExternalStorage();
            long externalUsed = storageHelper.getExternalStorageUsedSize();
            extUsedProgress = (int) (((double) externalUsed * 1.0 / external) * 100);

            extenalDetail.append(getResources().getString(R.string.uninstall_detail_external)).append(": ")
                    .append(storageHelper.getSizeStringMainPage(externalUsed))
                    .append(" / ")
                    .append(storageHelper.getSizeStringMainPage(external));
        } catch (Exception ex) {
            // null marks that the external sizes could not be read and is tested in hasExternal
            // below.
            extenalDetail = null;
        }

        // The external card is shown only when its sizes were read and the helper does not
        // describe the external storage as "Unknown".
        hasExternal = extenalDetail != null && !"Unknown".equals(storageHelper.getExternalStorageString());

        if (hasExternal) {
            storage.setHasExternal(true);
            storage.setExtenal_storage(extenalDetail);
            storage.setExternal_storage_rate(extUsedProgress);
        } else {
            storage.setHasExternal(false);
        }

        if (getActivity() == null || getActivity().isFinishing()) return;
        // Message.obtain reuses a pooled Message; what==1 is the only code StateHandler acts on.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = storage;
        uiHandler.sendMessage(message);
    }

    /**
     * Runs on the main thread via StateHandler; any view lookup failure aborts the remaining
     * updates silently.
     */
    private void updateStorageViews(StorageInfo storage) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        try {
            BatteryProgressBar internalProgressBar = (BatteryProgressBar) rootGroup.findViewById(R.id.internal_storage_progress);
            internalProgressBar.setProgress(storage.getInternal_storage_rate());
            internalProgressBar.setProgressColor(getUsageColor(storage.getInternal_storage_rate()));

            int textUsageColor = getUsageTextColor(storage.getInternal_storage_rate());
            TextView useCleanTextView = (TextView) rootGroup.findViewById(R.id.tojunckclean_false);
            useCleanTextView.setTextColor(textUsageColor);

            query.id(R.id.txt_internal_storage).text(storage.getInternal_storage().toString());

            // The benchmark click listener is set again on every storage update; it reads the
            // external card's visibility at click time to tell SDBenchActivity whether external
            // storage exists.
            query.id(R.id.txt_benchmark_internal).image(FontIconDrawable.inflate(getActivity(), R.xml.font_icon47)).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsLogger.logEvent("Device-BenchmarkInternal-Click");
                    Intent intent = new Intent(getActivity(), SDBenchActivity.class);
                    intent.putExtra("sdType", getContext().getResources().getString(R.string.internal_storage));
                    intent.putExtra("has_external_storage", rootGroup.findViewById(R.id.layout_external_storage).getVisibility() == View.VISIBLE);
                    startActivity(intent);
                }
            });

            if (storage.isHasExternal()) {
                BatteryProgressBar externalProgressBar = (BatteryProgressBar) rootGroup.findViewById(R.id.external_storage_progress);
                externalProgressBar.setProgress(storage.getExternal_storage_rate());
                externalProgressBar.setProgressColor(getUsageColor(storage.getExternal_storage_rate()));
                TextView externalCleanTextView = (TextView) rootGroup.findViewById(R.id.txt_external_clean);

                // If the internal text is already red, the external clean text takes the same red;
                // otherwise it gets its own color from the external usage rate.
                if (textUsageColor != 0 && textUsageColor == getResources().getColor(R.color.danger_red_color)) {
                    externalCleanTextView.setTextColor(textUsageColor);
                } else {
                    externalCleanTextView.setTextColor(getUsageTextColor(storage.getExternal_storage_rate()));
                }
                query.id(R.id.txt_external_storage).text(storage.getExtenal_storage().toString());
                // With an external card present the internal-only clean text is hidden; without
                // one the external layout is hidden and that text is shown.
                query.id(R.id.tojunckclean_false).visibility(View.GONE);
            } else {
                query.id(R.id.layout_external_storage).visibility(View.GONE);
                query.id(R.id.tojunckclean_false).visibility(View.VISIBLE);
            }
        } catch (Exception e) { }
    }

    private void setupTemperatureCards() {
        boolean deviceCpuSupport;
        // A positive value counts as a valid CPU reading; zero or negative hides the CPU card.
        if (ApplicationEx.cpuTemp > 0) {
            deviceCpuSupport = true;
        } else {
            deviceCpuSupport = false;
        }

        if (deviceCpuSupport) {
            query.id(R.id.cpu_temperature_layout).visibility(View.VISIBLE).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsLogger.logEvent("Device-CPUCooler-Click");
                    openCpuBoost(0);
                }
            });
            query.id(R.id.txt_progress_cpu_temp).text(getResources().getString(R.string.cpu) + ": " +  formatTemperature(ApplicationEx.cpuTemp));

            try {
                int cpuTempColor = getTempColor(ApplicationEx.cpuTemp);
                BatteryProgressBar cpuProgressBar = (BatteryProgressBar) rootGroup.findViewById(R.id.cputemperature_progress);
                cpuProgressBar.setProgressColor(cpuTempColor);
                // The bar progress is set directly to the raw temperature value.
                cpuProgressBar.setProgress(ApplicationEx.cpuTemp);

                int textTempColor = getTempTextColor(ApplicationEx.cpuTemp);
                TextView cpuTextView = (TextView) rootGroup.findViewById(R.id.cpu_cool_down);
                cpuTextView.setTextColor(textTempColor);
            } catch (Exception e) { }
        } else {
            query.id(R.id.cpu_temperature_layout).visibility(View.GONE);
        }

        int batteryTemp = getBatteryTemperature();

        // A zero battery reading hides the battery card. The shared row is hidden only when
        // ApplicationEx.cpuTemp is zero as well.
        if (batteryTemp == 0) {
            query.id(R.id.txt_progress_battery_temp).text("N/A");
            query.id(R.id.battery_temperature_layout).visibility(View.GONE);

            if (ApplicationEx.cpuTemp == 0) {
                query.id(R.id.layout_progress_cpu).visibility(View.GONE);
            }
        } else {
            query.id(R.id.battery_temperature_layout).visibility(View.VISIBLE);
            // A battery reading forces the shared row visible even when the CPU card itself is
            // hidden.
            query.id(R.id.layout_progress_cpu).visibility(View.VISIBLE);
            query.id(R.id.txt_progress_battery_temp).text(getResources().getString(R.string.battery) + ": " +  formatTemperature(batteryTemp));

            try {
                int batteryTempColor = getTempColor(batteryTemp);
                BatteryProgressBar batteryProgressBar = (BatteryProgressBar) rootGroup.findViewById(R.id.batterytemperature_progress);
                batteryProgressBar.setProgressColor(batteryTempColor);
                batteryProgressBar.setProgress(batteryTemp);
                int textTempColor = getTempTextColor(batteryTemp);
                TextView cpuTextView = (TextView) rootGroup.findViewById(R.id.battery_cool_down);
                cpuTextView.setTextColor(textTempColor);
            } catch (Exception e) { }
        }

        // The battery click listener is attached in both branches, even when the battery layout
        // has just been hidden.
        query.id(R.id.battery_temperature_layout).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("Device-Battery-Click");
                openCpuBoost(1);
            }
        });
    }

    private String formatTemperature(int temperature) {
        String temperatureStr;

        // The unit follows the application's isCelsius setting; otherwise the value is converted
        // with SystemInfoUtils and given a Fahrenheit sign.
        boolean isCelsius = ((ApplicationEx) getActivity().getApplicationContext()).isCelsius();
        if (isCelsius) {
            temperatureStr = temperature + "℃";
        } else {
            temperatureStr = SystemInfoUtils.temperatureConvert2Fahrenheit(temperature) + "℉";
        }

        return temperatureStr;
    }

    /**
     * type 0 opens from the CPU card, and any other value from the battery card, choosing which
     * ApplicationEx reading is compared.
     */
    private void openCpuBoost(int type) {
        int setTemp;
        int boostTemp;

        if (type == 0) {
            boostTemp = ApplicationEx.cpuTemp;
        } else {
            boostTemp = ApplicationEx.batteryTemp;
        }

        // The threshold defaults to ApplicationEx.defaultTempThreshold here but to "60" in the color helpers. A
        // non-numeric stored value makes Integer.valueOf throw.
        setTemp = Integer.valueOf(app.getGlobalSettingPreference().getString("temp_value", String.valueOf(ApplicationEx.defaultTempThreshold))).intValue();

        // "from" is 1 when the reading has reached the threshold and 2 below it. "click" is 1 for
        // the ApplicationEx.cpuTemp card and 2 for the other.
        if (boostTemp >= setTemp) {
            AnalyticsLogger.logEvent("CpuBoostFromDevice");
            Intent intent = new Intent(getActivity(), CPUBoostActivity.class);
            intent.putExtra("from", 1);

            if (type == 0) {
                intent.putExtra("click", 1);
            } else {
                intent.putExtra("click", 2);
            }

            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CPUBoostActivity.class);
            intent.putExtra("from", 2);

            if (type == 0) {
                intent.putExtra("click", 1);
            } else {
                intent.putExtra("click", 2);
            }

            startActivity(intent);
        }
    }

    /**
     * Storage usage bands: below 80 green, 80 to 89 orange, 90 and up red; e.g. 85 gives orange.
     */
    private int getUsageColor(int usagePercentage) {
        int iconColor;

        if (usagePercentage < 80) {
            iconColor = getResources().getColor(R.color.safe_green_color);
        } else if (usagePercentage >= 90) {
            iconColor = getResources().getColor(R.color.danger_red_color);
        } else {
            iconColor = getResources().getColor(R.color.warning_orange_color);
        }

        return iconColor;
    }

    /**
     * Text stays the theme color below 90% and turns red from 90%, matching the red band of
     * getUsageColor; the initial 0 is always overwritten.
     */
    private int getUsageTextColor(int usagePercentage) {
        int textColor = 0;

        if (usagePercentage < 90) {
            textColor = getResources().getColor(R.color.theme_color);
        } else {
            textColor = getResources().getColor(R.color.danger_red_color);
        }

        return textColor;
    }

    /**
     * RAM bands are lower than storage: below 60 green, 60 to 79 orange, 80 and up red; e.g. 70
     * gives orange.
     */
    private int getRamColor(int ramPercentage) {
        int iconColor;

        if (ramPercentage < 60) {
            iconColor = getResources().getColor(R.color.safe_green_color);
        } else if (ramPercentage < 80) {
            iconColor = getResources().getColor(R.color.warning_orange_color);
        } else {
            iconColor = getResources().getColor(R.color.danger_red_color);
        }

        return iconColor;
    }

    /**
     * Same 90% split as getUsageTextColor, so the RAM text turns red later than the RAM bar.
     */
    private int getRamTextColor(int ramPercentage) {
        int textColor = 0;

        if (ramPercentage < 90) {
            textColor = getResources().getColor(R.color.theme_color);
        } else {
            textColor = getResources().getColor(R.color.danger_red_color);
        }

        return textColor;
    }

    /**
     * Compares against the stored "temp_value", defaulting to 60; a reading equal to the threshold
     * is already red, e.g. 60 with the default. A non-numeric stored value makes Integer.valueOf
     * throw, which callers catch.
     */
    private int getTempColor(int temperature) {
        int iconColor;

        int userSetTemp = Integer.valueOf(app.getGlobalSettingPreference().getString("temp_value", "60"));

        if (temperature < userSetTemp) {
            iconColor = getResources().getColor(R.color.safe_green_color);
        } else {
            iconColor = getResources().getColor(R.color.danger_red_color);
        }

        return iconColor;
    }

    /**
     * Same threshold and equality rule as getTempColor, using the theme color instead of green
     * below it.
     */
    private int getTempTextColor(int temperature) {
        int textColor = 0;
        int userSetTemp = Integer.valueOf(app.getGlobalSettingPreference().getString("temp_value", "60"));

        if (temperature < userSetTemp) {
            textColor = getResources().getColor(R.color.theme_color);
        } else {
            textColor = getResources().getColor(R.color.danger_red_color);
        }

        return textColor;
    }

    /**
     * Maps any non-positive reading to 0, which setupTemperatureCards treats as having no battery
     * reading.
     */
    private int getBatteryTemperature() {
        int temperature = 0;

        if (ApplicationEx.batteryTemp > 0) {
            temperature = ApplicationEx.batteryTemp;
        }

        return temperature;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Only the visible status page is refreshed, using the same MainActivity index and
            // page test as the MemoryHolder handler.
            if (((MainActivity) getActivity()).getIndex() == 2 && ((MainActivity) getActivity()).getCurrentDevicePage() == 1) {
                setNetSpeedDetails();
                onDetailsRefresh();
                updateRamUsage();
                AnalyticsLogger.logEvent("设备信息-状态页展示", "DeviceInfo - Status");
            }
        }
    }

    /**
     * Temperature cards are rebuilt only when at least one reading is positive, so cards hidden
     * earlier stay hidden; net speed is sampled on every event.
     */
    public void onEventMainThread(TempHolder tempHolder) {
        if (ApplicationEx.cpuTemp > 0 || ApplicationEx.batteryTemp > 0) {
            setupTemperatureCards();
        }
        updateNetSpeed();
    }

    /**
     * Unlike onResume, this refresh has no page check, since the event itself signals that the
     * status page is shown.
     */
    public void onEventMainThread(DeviceStatusShownEvent netSpeedEvent) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        setNetSpeedDetails();
        onDetailsRefresh();
        updateRamUsage();
    }

    private void setNetSpeedDetails() {
        try {
            query.id(R.id.txt_netspeed_protect).text(getResources().getString(R.string.details));
        } catch (Exception e) { }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check avoids unregistering when registration never happened or was
        // already undone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (uiHandler != null) {
            // A null token removes every message queued so far, including a pending storage result
            // for the destroyed view.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    private void onDetailsRefresh() { }
}
