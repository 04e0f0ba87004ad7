package com.fentedex.powerclean.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fentedex.powerclean.antivirus.AntivirusActivity;
import com.fentedex.powerclean.locker.AppLockSettingActivity;
import com.fentedex.powerclean.main.MainActivity;

import unnamed.AdListener;
import unnamed.AdPlacement;

/**
 * The launcher screen: shows the splash ad placement and goes on to MainActivity, handing on the
 * extras it was started with, once the ad closes or none can be shown. A notification's
 * "goto_activity" extra opens its screen on top of MainActivity.
 */
public class SplashActivity extends Activity {

    private FrameLayout adContainer;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adContainer = new FrameLayout(this);
        setContentView(adContainer);
        new AdPlacement("SPLASH", new AdListener() {
            @Override
            public void onNoshow() {
                goMain();
            }

            @Override
            public void onAdClose(String adKey) {
                goMain();
            }

            @Override
            public FrameLayout getAdContainer() {
                return adContainer;
            }
        }).loadAd(this);
    }

    private void goMain() {
        if (done) {
            return;
        }
        done = true;
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        Class<?> target = gotoActivity(getIntent().getIntExtra("goto_activity", 0));
        if (target != null) {
            Intent open = new Intent(this, target);
            open.putExtras(getIntent().getExtras());
            startActivities(new Intent[]{intent, open});
        } else {
            startActivity(intent);
        }
        finish();
    }

    /** The screen a notification's "goto_activity" code opens; null for none. */
    static Class<?> gotoActivity(int code) {
        switch (code) {
            case 4:
                return GameBoostActivity.class;
            case 5:
                return NetSpeedActivity.class;
            case 6:
                return AppLockSettingActivity.class;
            case 8:
                return TaskActivity.class;
            case 9:
            case 12:
                return CPUBoostActivity.class;
            case 10:
                return ApkManagerActivity.class;
            case 11:
            case 13:
                return JunkClearActivity.class;
            case 14:
                return PowerBoostActivity.class;
            case 15:
                return AntivirusActivity.class;
            default:
                return null;
        }
    }
}
