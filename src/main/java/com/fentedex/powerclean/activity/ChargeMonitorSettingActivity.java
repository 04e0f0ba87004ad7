package com.fentedex.powerclean.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import unnamed.AnalyticsConfig;
import unnamed.SystemInfoUtils;

/**
 * Charge monitor settings: switch it on or off and how long a charge must last to be shown, the
 * vibration when the battery is full, and smart lock (the quick charging screen). Opened with
 * extra "enable" true, it switches the monitor on.
 */
public class ChargeMonitorSettingActivity extends BaseActivity {

    /** The choices of "charge_monitor_time", in minutes. */
    private static final int[] CHARGE_TIMES = {3, 10, 30, 60};

    /** Minutes a charge must last before the monitor shows it, for a saved choice. */
    public static int getChargeTime(int index) {
        if (index < 0 || index >= CHARGE_TIMES.length) {
            return CHARGE_TIMES[0];
        }
        return CHARGE_TIMES[index];
    }

    private SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_monitor_setting);
        setTitle(R.string.title_charge_monitor_setting);
        settings = ApplicationEx.getInstance().getGlobalSettingPreference();
        if (getIntent().getBooleanExtra("enable", false)) {
            setMonitorOn(true);
        }

        final CheckBox monitor = (CheckBox) findViewById(R.id.charge_monitor_switch);
        monitor.setChecked(settings.getBoolean("open_charge_monitor", false));
        monitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMonitorOn(monitor.isChecked());
            }
        });

        RadioGroup times = (RadioGroup) findViewById(R.id.charge_monitor_times);
        for (int i = 0; i < CHARGE_TIMES.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(getString(R.string.charge_monitor_minutes, CHARGE_TIMES[i]));
            times.addView(button);
        }
        times.check(settings.getInt("charge_monitor_time", 0) + 1);
        times.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                settings.edit().putInt("charge_monitor_time", checkedId - 1).apply();
            }
        });

        final CheckBox vibrate = (CheckBox) findViewById(R.id.charge_monitor_vibrate);
        vibrate.setChecked(settings.getBoolean("vibrate_charge_monitor", false));
        vibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.edit().putBoolean("vibrate_charge_monitor", vibrate.isChecked()).apply();
            }
        });

        final CheckBox smartLock = (CheckBox) findViewById(R.id.smart_lock_switch);
        smartLock.setChecked(SystemInfoUtils.getSmartLockStatusValue());
        smartLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off is the close time the quick charging screen's disable button stores; on
                // clears it.
                settings.edit().putLong("_last_charge_close_time",
                        smartLock.isChecked() ? 0 : AnalyticsConfig.getLastServerTime()).apply();
            }
        });
    }

    private void setMonitorOn(boolean on) {
        SystemInfoUtils.setChargeMonitorValue(on);
        if (on) {
            settings.edit().putBoolean("has_opened_monitor", true).apply();
        }
    }
}
