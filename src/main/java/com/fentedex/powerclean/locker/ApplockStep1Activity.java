package com.fentedex.powerclean.locker;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;

/** App lock first setup: draw a pattern or set a password, then a recovery email. */
public class ApplockStep1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_applock_step1);
    }
}
