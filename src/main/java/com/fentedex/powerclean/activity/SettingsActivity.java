package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

/**
 * The settings screen opened from the main drawer: the preferences in res/xml/settings.xml, kept
 * in the global settings that the app reads them from.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        getPreferenceManager().setSharedPreferencesName("global_setting");
        addPreferencesFromResource(R.xml.settings);
    }

    /** Not a BaseActivity, so it marks the app in use itself while it is in front. */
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
