package com.fentedex.powerclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/**
 * Charge monitor shown when the charger is plugged in: the charge so far and its warnings. The
 * intent tells how long the charge lasted ("charge_time"), how long it stayed full
 * ("full_time") and what kind of charge it was ("charge_type": 0 normal, 1 slow, 2 overcharge);
 * opened after unplugging (start_type_style 2) it shows the level left ("charge_percent").
 */
public class ChargeMonitorActivity extends BaseActivity {

    /** True while the screen is in the foreground. */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_monitor);
        setTitle(getTitleId());
        showReport(getIntent());
        findViewById(R.id.charge_monitor_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChargeMonitorActivity.this, ChargeMonitorSettingActivity.class));
            }
        });
    }

    protected int getTitleId() {
        return R.string.title_charge_monitor;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showReport(intent);
    }

    private void showReport(Intent intent) {
        TextView state = (TextView) findViewById(R.id.charge_monitor_state);
        TextView detail = (TextView) findViewById(R.id.charge_monitor_detail);
        if (intent.getIntExtra("start_type_style", 1) == 2) {
            state.setText(R.string.uncharge);
            detail.setText(getString(R.string.charge_monitor_level, intent.getIntExtra("charge_percent", 0)));
            return;
        }
        long minutes = intent.getLongExtra("charge_time", 0) / 60000;
        long fullMinutes = intent.getLongExtra("full_time", 0) / 60000;
        switch (intent.getIntExtra("charge_type", 0)) {
            case 1:
                state.setText(R.string.charge_dialog_low_title);
                break;
            case 2:
                state.setText(R.string.charge_dialog_over_title);
                break;
            default:
                state.setText(R.string.charge_monitor_normal);
                break;
        }
        detail.setText(getString(R.string.charge_monitor_duration, minutes / 60, minutes % 60, fullMinutes));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }
}
