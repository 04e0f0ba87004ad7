package com.fentedex.powerclean.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

import unnamed.AppInfo3;

/** App manager: pages for uninstalling apps, moving apps to SD and APK files on storage. */
public class ApkManagerActivity extends BaseActivity {

    /** Back press handling of a page. */
    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private SparseArray<OnBackPressedListener> backPressedListeners = new SparseArray<OnBackPressedListener>();
    private boolean move2SDRegisterFinish = false;
    private List<AppInfo3> bakUpApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.screen_title)).setText(R.string.title_apk_manager);
    }

    /** index: the page the listener belongs to. */
    public void setBackPressedListener(OnBackPressedListener listener, int index) {
        backPressedListeners.put(index, listener);
    }

    public void setMove2SDRegisterFinish(boolean finish) {
        move2SDRegisterFinish = finish;
    }

    public boolean isMove2SDRegisterFinish() {
        return move2SDRegisterFinish;
    }

    /** The apps checked for backup on the uninstall page. */
    public void setBakUpApps(List<AppInfo3> apps) {
        bakUpApps = apps;
    }
}
