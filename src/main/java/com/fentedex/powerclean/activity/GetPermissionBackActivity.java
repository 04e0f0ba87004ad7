package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentedex.powerclean.R;

/**
 * Shown while the user grants a permission (EXTRA_TYPE 1: usage access) and leads back to the
 * screen named by EXTRA_FROM.
 */
public class GetPermissionBackActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_FROM = "from";

    /** True while a caller polls for the permission; clearing it stops the polling. */
    public static volatile boolean waitingPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_get_permission_back);
    }
}
