package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/** CPU cooler: shows the temperature and the apps using the CPU, and stops them to cool down. */
public class CPUBoostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_cpu_boost);
    }
}
