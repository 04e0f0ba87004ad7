package com.fentedex.powerclean.quietnotifications;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;

/** Quiet notifications: the notifications held back from the chosen apps. */
public class QuietNotificationsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_quiet_notifications);
    }
}
