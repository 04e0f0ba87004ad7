package com.fentedex.powerclean.antivirus;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;

/** Antivirus: scans the installed apps and files for known threats. */
public class AntivirusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_antivirus);
    }
}
