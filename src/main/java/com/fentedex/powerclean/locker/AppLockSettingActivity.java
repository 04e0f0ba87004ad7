package com.fentedex.powerclean.locker;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;

/** App lock: choose the apps to lock and the lock settings. */
public class AppLockSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_app_lock_setting);
    }
}
