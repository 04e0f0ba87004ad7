package com.fentedex.powerclean.smartlock;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.BaseActivity;

/** Smart lock: the quick charging screen shown over the lock screen while charging. */
public class QuickChargingActivity extends BaseActivity {

    /** True from creation until the screen is destroyed. */
    public static boolean isShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_quick_charging);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }
}
