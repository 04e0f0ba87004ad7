package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.ThemeHelper;

/** Base of the app's screens: applies the chosen colour theme before the content is set. */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.setThemStyle(this);
        super.onCreate(savedInstanceState);
    }
}
