package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/** Charge monitor settings: switch it on or off and how long a charge must last to be shown. */
public class ChargeMonitorSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_charge_monitor_setting);
    }
}
