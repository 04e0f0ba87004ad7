package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fentedex.powerclean.ApplicationEx;

import unnamed.ThemeHelper;

/**
 * Base of the app's screens: applies the chosen colour theme before the content is set, and
 * marks the app in use while one of its screens is in front.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.setThemStyle(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationEx.isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplicationEx.isForeground = false;
    }
}
