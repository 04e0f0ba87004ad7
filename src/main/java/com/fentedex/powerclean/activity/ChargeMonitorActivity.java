package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/** Charge monitor shown when the charger is plugged in: the charge so far and its warnings. */
public class ChargeMonitorActivity extends BaseActivity {

    /** True while the screen is in the foreground. */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_charge_monitor);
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
