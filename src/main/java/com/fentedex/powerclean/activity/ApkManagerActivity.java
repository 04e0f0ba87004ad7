package com.fentedex.powerclean.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApkFilesFragment;
import unnamed.AppRecord;
import unnamed.InfoItem;
import unnamed.Move2SdFragment;
import unnamed.PopupMenu;
import unnamed.TopPopupMenu;
import unnamed.UninstallFragment;

/** App manager: pages for uninstalling apps, moving apps to SD and APK files on storage. */
public class ApkManagerActivity extends BaseActivity {

    /** Back press handling of a page. */
    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private SparseArray<OnBackPressedListener> backPressedListeners = new SparseArray<OnBackPressedListener>();
    private boolean move2SDRegisterFinish = false;
    private List<AppRecord> bakUpApps;

    private final List<Fragment> pages = new ArrayList<Fragment>();
    private ViewPager pager;
    private View sortButton;
    private PopupMenu.ItemClickListener movePopItemListener;
    private PopupMenu.ItemClickListener apkfilesPopItemListener;
    private boolean move2SDSortDisplay = false;
    private boolean apkFileSortDisplay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_manager);
        setTitle(R.string.title_apk_manager);

        pages.add(UninstallFragment.newInstance(0));
        pages.add(Move2SdFragment.newInstance(1));
        pages.add(ApkFilesFragment.newInstance(2));
        final int[] titles = {R.string.uninstall, R.string.apps_tab_move2sd, R.string.apps_tab_apk_files};
        pager = (ViewPager) findViewById(R.id.pager);
        // The uninstall page waits for the move-to-SD page to register, so all pages stay alive.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSortButton();
            }
        });

        sortButton = findViewById(R.id.sort_button);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortMenu();
            }
        });
    }

    /** Sort choices of the move-to-SD and APK files pages; ids 0 size, 1 date, 2 name. */
    private void showSortMenu() {
        PopupMenu.ItemClickListener listener = pager.getCurrentItem() == 1 ? movePopItemListener : apkfilesPopItemListener;
        if (listener == null) {
            return;
        }
        List<InfoItem> items = new ArrayList<InfoItem>();
        for (int name : new int[]{R.string.sort_size_uninstall, R.string.sort_date_uninstall, R.string.sort_name_uninstall}) {
            InfoItem item = new InfoItem();
            item.setName(getString(name));
            items.add(item);
        }
        TopPopupMenu popup = new TopPopupMenu(this, items);
        popup.setOnItemClickListener(listener);
        popup.showAsDropDown(sortButton, 0, 0);
    }

    private void updateSortButton() {
        int page = pager.getCurrentItem();
        boolean show = (page == 1 && move2SDSortDisplay) || (page == 2 && apkFileSortDisplay);
        sortButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        OnBackPressedListener listener = backPressedListeners.get(pager.getCurrentItem());
        if (listener != null) {
            listener.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1 is the storage permission the uninstall page asked for before a backup.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && bakUpApps != null) {
            ((UninstallFragment) pages.get(0)).backupApp(bakUpApps);
            bakUpApps = null;
        }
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
    public void setBakUpApps(List<AppRecord> apps) {
        bakUpApps = apps;
    }

    public void setMovePopItemListener(PopupMenu.ItemClickListener listener) {
        movePopItemListener = listener;
    }

    public void setApkfilesPopItemListener(PopupMenu.ItemClickListener listener) {
        apkfilesPopItemListener = listener;
    }

    /** The move-to-SD page has a list that can be sorted. */
    public void setMove2SDSortDisplay(boolean display) {
        move2SDSortDisplay = display;
        updateSortButton();
    }

    /** The APK files page has a list that can be sorted. */
    public void setApkFileSortDisplay(boolean display) {
        apkFileSortDisplay = display;
        updateSortButton();
    }
}
