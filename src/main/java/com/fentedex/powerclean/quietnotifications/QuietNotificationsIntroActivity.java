package com.fentedex.powerclean.quietnotifications;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;

/** Quiet notifications intro, shown until notification access is granted. */
public class QuietNotificationsIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_quiet_notifications_intro);
    }
}
