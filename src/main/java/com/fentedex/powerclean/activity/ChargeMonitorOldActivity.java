package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/** Charge monitor shown on old systems when the charger is plugged in. */
public class ChargeMonitorOldActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_charge_monitor_old);
    }
}
