package com.fentedex.powerclean.smartlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.activity.ChargeMonitorSettingActivity;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.quietnotifications.QuietNotificationsActivity;
import com.fentedex.powerclean.quietnotifications.QuietNotificationsIntroActivity;

import unnamed.BlankFragment;
import unnamed.ChargeMonitorDialog;
import unnamed.NotificationListenerChecker;
import unnamed.QuickChargeFragment;
import unnamed.QuietPreferences;

/**
 * Smart lock: the quick charging screen shown over the lock screen while charging. Page 1 is the
 * quick charge page (QuickChargeFragment); swiping to the empty page 0 unlocks, which
 * closes the screen. Once the battery is full while still plugged in, the overcharge prompt
 * shows, once per screen.
 */
public class QuickChargingActivity extends BaseActivity {

    /** True from creation until the screen is destroyed. */
    public static boolean isShowing = false;

    /** Sent when smart lock is turned off from the screen: it closes without unlocking. */
    public static final String ACTION_FINISH = "com.fentedex.powerclean.action_finish_quick_charging_not_unlock";

    private ViewPager pager;
    private boolean overchargeShown;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_FINISH.equals(intent.getAction())) {
                finish();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
                if (level == 100 && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
                    showOverchargePrompt();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_quick_charging);
        pager = (ViewPager) findViewById(R.id.quick_charging_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new BlankFragment();
                }
                QuickChargeFragment page = new QuickChargeFragment();
                page.setBatteryCallBack(new QuickChargeFragment.BatteryCallback() {
                    @Override
                    public void gotoNotification() {
                        QuickChargingActivity.this.gotoNotification();
                    }
                });
                return page;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    finish();
                }
            }
        });
        IntentFilter filter = new IntentFilter(ACTION_FINISH);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(receiver, filter);
    }

    /** The page showing: 1 is the quick charge page. */
    public int getCurrentIndex() {
        return pager.getCurrentItem();
    }

    /**
     * The quick charge page's messages button: the held-back notifications, or their intro while
     * quiet notifications are off or lack notification access.
     */
    public void gotoNotification() {
        boolean on = QuietPreferences.getPreference(this).getBoolean("quiet_notifications_switch", false);
        if (on && NotificationListenerChecker.isEnabled(this)) {
            startActivity(new Intent(this, QuietNotificationsActivity.class));
        } else {
            startActivity(new Intent(this, QuietNotificationsIntroActivity.class).putExtra("type", on ? 1 : 0));
        }
        finish();
    }

    private void showOverchargePrompt() {
        if (overchargeShown || isFinishing()) {
            return;
        }
        overchargeShown = true;
        new ChargeMonitorDialog(this, 2, false, new ChargeMonitorDialog.SettingButtonListener() {
            @Override
            public void OnClickSettingBtn() {
                startActivity(new Intent(QuickChargingActivity.this, ChargeMonitorSettingActivity.class));
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
        isShowing = false;
        // The quick charge page marks the smart lock showing; it leaves the mark when the screen finishes.
        ((ApplicationEx) getApplication()).setScreenSaverActivity(null);
    }
}
