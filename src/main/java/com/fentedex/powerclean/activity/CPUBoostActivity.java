package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.service.fentedexService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import unnamed.ContentHolder;
import unnamed.CpuBoostAdapter;
import unnamed.CpuThermalAdapter;
import unnamed.FeatureItem;
import unnamed.FlagState;
import unnamed.HardwareInfo;
import unnamed.ProcessInfo;
import unnamed.SystemInfoUtils;
import unnamed.TaskListHolder;
import unnamed.TempHolder;

/**
 * CPU cooler: shows the CPU and battery temperature the service's monitor keeps, asks the service
 * for the busiest app (FlagState, answered by a ContentHolder: opened from a heat warning, the
 * app that warning found; otherwise a fresh scan), stops it through
 * MemoryCleaner and lowers the kept temperatures by one degree per 10% of CPU it used (at least
 * one). Below, the device's thermal sensors and CPU cores.
 */
public class CPUBoostActivity extends BaseActivity {

    private List<ProcessInfo> processes = new ArrayList<ProcessInfo>();
    private CpuBoostAdapter adapter;
    private TextView tempView;
    private TextView batteryView;
    private TextView stateView;
    private Button coolButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_boost);
        setTitle(R.string.title_cpu_boost);
        tempView = (TextView) findViewById(R.id.cpu_temp);
        batteryView = (TextView) findViewById(R.id.cpu_battery_temp);
        stateView = (TextView) findViewById(R.id.cpu_state);
        coolButton = (Button) findViewById(R.id.cpu_cool);
        coolButton.setEnabled(false);
        coolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cool();
            }
        });
        adapter = new CpuBoostAdapter(this, processes);
        ((ListView) findViewById(R.id.cpu_list)).setAdapter(adapter);
        ((ListView) findViewById(R.id.cpu_features)).setAdapter(new CpuThermalAdapter(this, featureItems()));

        if (fentedexService.tempMonitor != null) {
            int temp = SystemInfoUtils.getTempBySys(getApplicationContext());
            if (temp > 0) {
                fentedexService.tempMonitor.setGlobal_temp(temp, 0);
            }
        }
        showTemps();

        EventBus.getDefault().register(this);
        // a heat warning opens the screen on the apps its alert found; otherwise scan afresh
        EventBus.getDefault().post(new FlagState(getIntent().hasExtra("fromWarning") ? 1 : 2));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A row per thermal sensor, then the number of CPU cores. */
    private List<FeatureItem> featureItems() {
        List<FeatureItem> items = new ArrayList<FeatureItem>();
        for (Map.Entry<String, Integer> sensor : HardwareInfo.getThermal().entrySet()) {
            FeatureItem item = new FeatureItem();
            item.setName(sensor.getKey());
            item.setDescription(sensor.getValue() + "°C");
            items.add(item);
        }
        FeatureItem cores = new FeatureItem();
        cores.setName(getString(R.string.cpu_cores));
        cores.setDescription(String.valueOf(HardwareInfo.getNumCores()));
        items.add(cores);
        return items;
    }

    private void showTemps() {
        if (ApplicationEx.cpuTemp > 0) {
            tempView.setText(getString(R.string.cpu_temp_value, ApplicationEx.cpuTemp));
        } else {
            tempView.setText(R.string.cpu_temp_unknown);
        }
        if (ApplicationEx.batteryTemp > 0) {
            batteryView.setText(getString(R.string.cpu_battery_temp_value, ApplicationEx.batteryTemp));
        }
    }

    public void onEventMainThread(TempHolder holder) {
        showTemps();
    }

    /** The apps using the CPU; none means there is nothing to cool. */
    public void onEventMainThread(ContentHolder event) {
        processes.clear();
        processes.addAll(event.getContent());
        adapter.notifyDataSetChanged();
        if (processes.isEmpty()) {
            stateView.setText(R.string.cpu_nothing);
        } else {
            stateView.setText(getString(R.string.cpu_apps_hot, processes.size()));
        }
        coolButton.setEnabled(!processes.isEmpty());
    }

    private void cool() {
        List<String> pkgs = new ArrayList<String>();
        float cpu = 0;
        for (ProcessInfo process : processes) {
            pkgs.add(process.getProcess_PackgeName());
            cpu += process.getProcess_Cpu();
        }
        EventBus.getDefault().post(new TaskListHolder(pkgs, 3));

        int drop = Math.max(1, Math.round(cpu / 10));
        if (fentedexService.tempMonitor != null) {
            if (ApplicationEx.cpuTemp > 0) {
                fentedexService.tempMonitor.setGlobal_temp(ApplicationEx.cpuTemp, 2, drop);
            }
            if (ApplicationEx.batteryTemp > 0) {
                fentedexService.tempMonitor.setGlobal_temp(ApplicationEx.batteryTemp, 3, drop);
            }
        }
        processes.clear();
        adapter.notifyDataSetChanged();
        coolButton.setEnabled(false);
        stateView.setText(getString(R.string.cpu_cooled, drop));
        showTemps();
    }
}
