package com.fentedex.powerclean.activity;

import com.fentedex.powerclean.R;

/** Charge monitor shown on old systems when the charger is plugged in; the same report. */
public class ChargeMonitorOldActivity extends ChargeMonitorActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_charge_monitor_old;
    }
}
