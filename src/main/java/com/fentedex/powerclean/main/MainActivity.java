package com.fentedex.powerclean.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.activity.SettingsActivity;

import unnamed.AdvancedToolsFragment;
import unnamed.AnalyticsConfig;
import unnamed.BatterySaverGuideDialog;
import unnamed.DeviceInfoFragment;
import unnamed.ExitConfirmDialog;
import unnamed.FlurryListener;
import unnamed.JunkCleanGuideDialog;
import unnamed.MainPageFragment;
import unnamed.PermissionFlow;
import unnamed.RestartGuideManager;

/**
 * The main screen: three pages (0 home, 1 tools, 2 device) switched by the tab bar, and a drawer.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_tools, R.id.tab_device};

    private final Fragment[] pages = new Fragment[3];
    private int index = -1;
    private int currentDevicePage;
    private boolean animator = true;
    private FlurryListener sendFlurryListener;
    private DrawerLayout drawerLayout;
    private final PermissionFlow permissionFlow = new PermissionFlow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        AdvancedToolsFragment tools = new AdvancedToolsFragment();
        pages[1] = tools;
        if (!tools.isNeedShowHotOfNotification(ApplicationEx.getInstance())) {
            hideAdvancedDot();
        }
        findViewById(R.id.drawer_settings).setOnClickListener(this);
        setIndex(0);
        permissionFlow.setGuide(new RestartGuideManager());
        permissionFlow.setOnEndListener(new PermissionFlow.OnEndListener() {
            @Override
            public void onEnd() {
                showNewUserGuide();
            }
        });
        permissionFlow.requestPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        animator = false;
    }

    /** The page shown at each index. */
    private Fragment createPage(int i) {
        if (i == 0) {
            return new MainPageFragment();
        } else if (i == 2) {
            return new DeviceInfoFragment();
        }
        return pages[1];
    }

    public void setIndex(int i) {
        if (i == index) {
            return;
        }
        if (pages[i] == null) {
            pages[i] = createPage(i);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, pages[i]).commitAllowingStateLoss();
        index = i;
        for (int t = 0; t < TAB_IDS.length; t++) {
            findViewById(TAB_IDS[t]).setSelected(t == i);
        }
        if (i == 2 && sendFlurryListener != null) {
            sendFlurryListener.sendFlurry();
        }
    }

    public int getIndex() {
        return index;
    }

    public void setCurrentDevicePage(int page) {
        currentDevicePage = page;
    }

    public int getCurrentDevicePage() {
        return currentDevicePage;
    }

    /** True while the first page is shown for the first time, when its gauges animate in. */
    public boolean isAnimator() {
        return animator;
    }

    public void setSendFlurryListener(FlurryListener listener) {
        sendFlurryListener = listener;
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void hideAdvancedDot() {
        findViewById(R.id.advanced_dot).setVisibility(View.GONE);
    }

    /**
     * The new-user guide: the junk clean guide on the first launch, the battery saver guide on
     * the second, each once.
     */
    private void showNewUserGuide() {
        if (isFinishing()) {
            return;
        }
        long launch = AnalyticsConfig.getLaunchNumber();
        SharedPreferences prefs = ApplicationEx.getInstance().getGlobalSettingPreference();
        if (launch == 1 && !prefs.getBoolean("junk_clean_guide_shown", false)) {
            prefs.edit().putBoolean("junk_clean_guide_shown", true).apply();
            new JunkCleanGuideDialog(this).show();
        } else if (launch == 2 && !prefs.getBoolean("battery_saver_guide_shown", false)) {
            prefs.edit().putBoolean("battery_saver_guide_shown", true).apply();
            new BatterySaverGuideDialog(this, R.string.battery_saver_guide_tip, true).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.drawer_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        for (int t = 0; t < TAB_IDS.length; t++) {
            if (v.getId() == TAB_IDS[t]) {
                setIndex(t);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionFlow.onRequestPermissionsResult(this, requestCode);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        ExitConfirmDialog dialog = new ExitConfirmDialog(this);
        dialog.setListener(new ExitConfirmDialog.ExitListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onContinue() {
            }
        });
        dialog.show();
    }
}
