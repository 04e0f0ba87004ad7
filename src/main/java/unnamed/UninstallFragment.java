/*
 * Runs the uninstall screen of the app manager. It lists installed user apps, lets the user sort,
 * search, back up or uninstall them, and on the usage order groups them by how recently they were
 * launched. On the first resume it waits for the host activity and posts a scan event over
 * EventBus; per-app and completion events then fill allApps and preinstallApps, and refreshAppList
 * sorts and shows them. Package broadcasts, a main-looper Handler and several background threads
 * feed later changes back to the main thread. Backups run as an EventBus chain: backupApp posts
 * the list, an async handler copies each package, and size, count and result events drive the
 * progress dialog.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ApkManagerActivity;
import com.fentedex.powerclean.activity.DownloadManagerActivity;
import com.fentedex.powerclean.activity.GetPermissionBackActivity;
import com.fentedex.powerclean.activity.PreinstallActivity;
import com.fentedex.powerclean.main.MainActivity;
import com.fentedex.powerclean.view.ButtonFillet;
import com.fentedex.powerclean.view.CustomTextView;
import com.fentedex.util.fontIcon.FontIconDrawable;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the cache-scan callback so confirm and action dialogs can ask for the post-uninstall
 * watcher, and the spinner item listener so the sort popup can report the chosen position back to
 * onItemClick.
 */
public class UninstallFragment extends BaseFragment implements UninstallCacheListener, TextSpinnerAdapter.OnItemClickListener {

    /**
     * Inflated in onCreateView; initView and most handlers find child views through it, so none of
     * them may run before onCreateView.
     */
    private View rootView;
    private ListView uninstallList;

    /**
     * Flat list adapter used for every order except usage order with access granted; each sort
     * method reorders its contents in place, and the header and selection buttons read its state.
     */
    private AppListAdapter appAdapter;
    /**
     * Grouped adapter for usage order, holding up to three sections that fillCategories adds from
     * the usage buckets.
     */
    private CategorizedAdapter categoryAdapter;
    /**
     * List footer holding the pre-install and download entries; it is hidden while the search
     * field has text and shown again when the text is cleared.
     */
    private View footerView;

    /**
     * Views inside the backup dialog: backupApp shows the progress group (bar, name, percent) and
     * showBackupResult swaps it for the result group (count, path, confirm button).
     */
    private ProgressBar backupProgressBar;
    private TextView backupNameView;
    private TextView backupPercentView;
    private TextView backupCompleteCountView;
    private TextView backupCompletePathView;
    private ButtonFillet backupConfirmButton;

    private View scanLayout;
    private TextView scanText;
    private View displayLayout;
    private View searchLayout;
    private EditText searchEdit;
    private View shadowLayout;
    private View bottomLayout;
    private LinearLayout dropDownLayout;
    private TextView sortTypeText;


    /**
     * Created in initView; the post-uninstall watcher checks it for null before testing packages,
     * and backupAppService and classifyByUsage call it directly.
     */
    private StorageHelper packageHelper = null;

    /**
     * Installed user apps found by the scan or added by PackageLoadThread; search, usage
     * classification and the snapshot posted in MessageList all read from it.
     */
    private List<AppRecord> allApps = new ArrayList<>();
    /**
     * Non-user apps seen during the scan, kept unique by package name and handed to the
     * application object for the pre-install screen.
     */
    private List<AppRecord> preinstallApps = new ArrayList<>();
    /**
     * Usage buckets rebuilt by classifyByUsage and trimmed by removeListener; they are created in
     * onActivityCreated, so touching them earlier throws a NullPointerException.
     */
    private List<AppRecord> rarelyApps;
    private List<AppRecord> occasionallyApps;
    private List<AppRecord> commonlyApps;

    /**
     * Apps of the running backup; set by backupApp, read by setCurrentBackupName and the
     * uninstall-after-backup branch, and cleared once a result is shown.
     */
    private List<AppRecord> backupList;

    /**
     * Size of allApps at the last refreshAppList; zero makes updateHeaderView print the empty
     * header regardless of adapter contents.
     */
    private int appCount = 0;
    /**
     * Permission polling thread; requestUsagePermission starts a new one only when this is null or
     * has finished.
     */
    private Thread permissionThread;

    /**
     * Non-cancelable dialog showing backup progress and then the outcome; only its confirm button,
     * shown with the result, or onDestroyView closes it.
     */
    private Dialog backupDialog;
    /**
     * Sort names in popup order; a position in this list is also the sortType value it selects.
     */
    private List<String> sortLabels = new ArrayList<>();
    private SpinnerPopupWindow sortPopup;
    private UninstallConfirmDialog uninstallDialog;

    /**
     * Stores the tab index in the arguments; onAttach reads it back, with -1 when the key is
     * missing.
     */
    public static UninstallFragment newInstance(int index) {
        UninstallFragment f = new UninstallFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    /**
     * Casts the host to ApkManagerActivity, so attaching this fragment to any other activity
     * throws ClassCastException. The back listener is registered with the host here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = this.getArguments();
        if (null != bundle) {
            fragmentIndex = bundle.getInt("index", -1);
        }

        ApkManagerActivity act = (ApkManagerActivity) activity;
        act.setBackPressedListener(backPressedListener, 0);
    }

    /**
     * Clearing waitingPermission ends the polling loop started by requestUsagePermission. When
     * this screen was opened from the app-usage check, back also starts MainActivity with
     * CLEAR_TOP, so an existing MainActivity instance is brought forward and the activities above
     * it are closed.
     */
    ApkManagerActivity.OnBackPressedListener backPressedListener = new ApkManagerActivity.OnBackPressedListener() {

        @Override
        public void onBackPressed() {

            GetPermissionBackActivity.waitingPermission = false;

            if (getActivity().getIntent().hasExtra("fromAppUsageCheck")) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
    };

    /**
     * Stays -1 when the fragment was attached without arguments.
     */
    protected int fragmentIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_uninstall, container, false);
        return rootView;
    }

    /**
     * Indexes the sort labels as well as choosing the comparator; the default 3 is name order, and
     * onActivityCreated may replace it from the notification argument or the stored preference.
     */
    private int sortType = 3;

    /**
     * True until the first ScanSizeState event; while true, onResume starts the initial scan and
     * loadAppData skips the API 26 size pass.
     */
    private boolean firstLoad;
    private PackageChangeReceiver packageReceiver;

    /**
     * Passes package add and remove broadcasts to the listener with the raw data string, for
     * example "package:com.example.app"; broadcasts without data are dropped, and a broadcast is
     * checked against both actions in turn.
     */
    class PackageChangeReceiver extends BroadcastReceiver {

        PackageChangeListener listener;

        public PackageChangeReceiver(PackageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (Intent.ACTION_PACKAGE_REMOVED.equals(arg1.getAction())) {
                String packageName = arg1.getDataString();
                if (packageName == null)
                    return;
                listener.onRemove(packageName);
            }

            if (Intent.ACTION_PACKAGE_ADDED.equals(arg1.getAction())) {
                String packageName = arg1.getDataString();
                if (packageName == null) {
                    return;
                }
                listener.onInstall(packageName);
            }
        }
    }

    /**
     * Set through scanUnistallCache by a dialog; the next onResume starts the uninstall watcher
     * and then clears it.
     */
    private boolean scanCachePending;
    /**
     * Set after PackageLoadThread adds a package; the next onResume resorts and redraws once, then
     * clears it.
     */
    private boolean needRefresh;
    /**
     * True on API 26+ while usage-stats access is missing; size and data-usage orders then show
     * the permission prompt, and the adapter and dialogs receive the flag through their setters.
     */
    private boolean androidONoPermission;
    /**
     * record selected apps
     */
    private List<AppRecord> selectedApps = new ArrayList<>();

    /**
     * The order of steps matters: the bucket lists and sortType must exist before initView,
     * because initView hands sortType to the adapter and uses it to pick the label, and
     * fillCategories reads the buckets.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !AppLockSettings.isUsageStatsPermissionGranted(
                ApplicationEx.getInstance().getApplicationContext())){
            androidONoPermission = true;
        }

        categoryAdapter = new CategorizedAdapter(getActivity());
        rarelyApps = new ArrayList<AppRecord>();
        occasionallyApps = new ArrayList<AppRecord>();
        commonlyApps = new ArrayList<AppRecord>();

        firstLoad = true;
        scanCachePending = false;
        needRefresh = false;

        // A missing notification2fragment key reads as 0 and keeps the stored order; null
        // arguments throw into the empty catch, leaving sortType at 3. On API 23+ a stored 4
        // becomes 3 because the label list there has only four entries, so index 4 would be out of
        // range.
        try {
            if (getArguments().getInt("notification2fragment") == 1) {
                sortType = 1;// sort by UsageTime
            } else {
                sortType = (int) ApplicationEx.getInstance().getGlobalSettingPreference().getInt("uninstall_def_sort_size",
                        3);
                if (Build.VERSION.SDK_INT >= 23)
                    if (sortType == 4)
                        sortType = 3;
            }
        } catch (Exception e) {
        }

        initView();

        // Registered here and unregistered in onDestroyView. The package data scheme is needed
        // because package broadcasts carry package: data, and a filter without that scheme would
        // not match them.
        packageReceiver = new PackageChangeReceiver(removeListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        getActivity().registerReceiver(packageReceiver, intentFilter);

        // Coming from the app-usage warning, the label is set to usage order and 1 is stored as
        // the default sort; the sortType field of this instance keeps the value chosen above.
        if (getActivity().getIntent().getIntExtra("fromWarning", 0) != 0) {
            if (getActivity().getIntent().hasExtra("fromAppUsageCheck")) {
                PkgListHelper.postClickNotify(getActivity(), 3);
                sortTypeText.setText(getContext().getResources().getString(R.string.sort_freq_uninstall));
                ApplicationEx.getInstance().getGlobalSettingPreference().edit().putInt("uninstall_def_sort_size", 1).commit();
            }
        }

    }

    /**
     * Also runs on return from the usage-access settings screen: once access is granted, the API
     * 26 flag is cleared in the adapter and data is reloaded before the layout visibility is
     * recomputed.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetPermissionBackActivity.waitingPermission = false;
        if (AppLockSettings.isUsageStatsPermissionGranted(ApplicationEx.getInstance().getApplicationContext())) {
            if (androidONoPermission){
                androidONoPermission = false;
                appAdapter.setAndroidOAndNoPermission(androidONoPermission);
            }
            reloadData();
        }
        updateLayoutVisibility();

        // The first scan waits off the main thread, polling every 50 ms until the host activity
        // reports its move-to-SD registration finished, and only then posts ScanAppsEvent;
        // getActivity() is read on each pass.
        if (firstLoad) {
            appCount = 0;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!((ApkManagerActivity) getActivity()).isMove2SDRegisterFinish()) {
                        SystemClock.sleep(50);
                    }
                    EventBus.getDefault().post(new ScanAppsEvent());
                }

            }).start();

        }

        // Watches the apps chosen in the uninstall dialog. selectedApps is copied first so later
        // taps cannot change the watched set; every 3 s the thread collects the apps no longer
        // installed and posts a ProcessGroup with that list, the total and a finished flag.
        if (scanCachePending) {
            final List<AppRecord> watchedApps = new ArrayList<>(selectedApps);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any exception leaves the loop and ends the thread without a further post.
                    try {
                        int total = watchedApps.size();
                        List<AppRecord> uninstalledApps = new ArrayList<>();
                        boolean deleting = true;
                        int i = 0;
                        while (deleting) {

                            for (AppRecord app : watchedApps) {
                                if (packageHelper != null && getActivity() != null
                                        && !StorageHelper.isAppInstalled(getActivity().getApplicationContext(), app.getPackageName())) {
                                    // Apps already recorded are skipped by package name, so each
                                    // removal is listed once even though every pass rechecks all
                                    // watched apps.
                                    boolean exist = false;
                                    for (AppRecord appInfo : uninstalledApps) {
                                        if (appInfo != null && appInfo.getPackageName().equals(app.getPackageName())) {
                                            exist = true;
                                        }
                                    }
                                    if (!exist) {
                                        uninstalledApps.add(app);
                                    }
                                }

                            }

                            // Stops once i reaches total minus removed plus one. With 3 watched
                            // apps and none removed it runs 4 passes (about 12 s); if all 3 are
                            // gone on the first pass, 3 - 3 + 1 = 1 ends it at once, and that last
                            // post carries true.
                            i++;
                            if (i >= total - uninstalledApps.size() + 1) {
                                deleting = false;
                            }
                            EventBus.getDefault().post(new ProcessGroup(2, uninstalledApps, total, !deleting));
                            SystemClock.sleep(3000);
                        }

                    } catch (Exception e) {
                    }
                }
            }).start();
        }

        // Resorts once after PackageLoadThread added a package while the screen was away.
        if (needRefresh) {
            sortBySortType(sortType);
            appAdapter.notifyDataSetChanged();
            needRefresh = false;
        }
        // Cleared on every resume so one request starts the watcher at most once.
        scanCachePending = false;

    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().post(new PauseStatue());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Unregisters the receiver registered in onActivityCreated and cancels the backup dialog so it
     * does not stay on screen after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getActivity().unregisterReceiver(packageReceiver);

        if (backupDialog.isShowing()) {
            backupDialog.cancel();

        }
    }

    /**
     * Undoes the EventBus registration from initView and drops pending uiHandler messages and
     * callbacks, so queued list updates do not run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GetPermissionBackActivity.waitingPermission = false;

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only records the request; the watcher thread itself is started by the next onResume.
     */
    @Override
    public void scanUnistallCache(boolean scanCache) {
        scanCachePending = scanCache;
    }

    private void reloadData() {
        loadAppData();
    }

    /**
     * Needs rootView and getView(), so it runs from onActivityCreated after onCreateView. It
     * registers this fragment on EventBus before any scan event can arrive, then wires search,
     * sort, backup, uninstall and permission controls and builds the backup dialog.
     */
    protected void initView() {

        SharedPreferences sharedPres = ApplicationEx.getInstance().getGlobalSettingPreference();

        packageHelper = new StorageHelper(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.uninstall_list_footer, null);
        footerView.setVisibility(View.GONE);

        scanLayout = rootView.findViewById(R.id.scan_layout);
        displayLayout = rootView.findViewById(R.id.display_layout);
        searchLayout = rootView.findViewById(R.id.search_layout);
        dropDownLayout = (LinearLayout) rootView.findViewById(R.id.drop_down_layout);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initFooterViews();

        // Starts in scanning mode: only the scan header shows until message 3 or an empty
        // refreshAppList brings up the count header and sort dropdown.
        dropDownLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.VISIBLE);
        scanLayout.setOnClickListener(null);
        displayLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);

        scanText = (TextView) scanLayout.findViewById(R.id.scan_text);

        ImageView searchButton = (ImageView) rootView.findViewById(R.id.search_button2);
        searchButton.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.font_icon39));

        searchEdit = (EditText) searchLayout.findViewById(R.id.search_edit);

        // set cursor color
        try {
            // Sets TextView's private cursor drawable field by reflection from the stored theme
            // index 0 to 5; other indexes use the first style, and a non-numeric theme value or a
            // missing field is caught, leaving the default cursor.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);

            int selectedThemeIndex = Integer.parseInt(sharedPres.getString("theme", "0"));
            switch (selectedThemeIndex) {
                case 0:
                    f.set(searchEdit, R.drawable.cursor_style__slate_blue);
                    break;
                case 1:
                    f.set(searchEdit, R.drawable.cursor_style_steel_blue);
                    break;
                case 2:
                    f.set(searchEdit, R.drawable.cursor_style_sky_blue);
                    break;
                case 3:
                    f.set(searchEdit, R.drawable.cursor_style_space_gray);
                    break;
                case 4:
                    f.set(searchEdit, R.drawable.cursor_style_romantic_pink);
                    break;
                case 5:
                    f.set(searchEdit, R.drawable.cursor_style_royal_blue);
                    break;
                default:
                    f.set(searchEdit, R.drawable.cursor_style__slate_blue);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        searchEdit.addTextChangedListener(searchWatcher);

        // Built once per view and not cancelable, so back does not close it while a backup runs.
        View backupView = inflater.inflate(R.layout.dialog_backup_doing, null);
        backupDialog = new Dialog(getActivity(), R.style.ProcessCleanDialog);
        backupDialog.setContentView(backupView);
        backupDialog.setCancelable(false);
        backupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        backupProgressBar = (ProgressBar) backupView.findViewById(R.id.pb_app_backup_progress);
        backupNameView = (TextView) backupView.findViewById(R.id.tv_dialog_backup_name);
        backupPercentView = (TextView) backupView.findViewById(R.id.tv_dialog_backup_percent);
        backupCompleteCountView = (TextView) backupView.findViewById(R.id.tv_dialog_backup_complete_count);
        backupCompletePathView = (TextView) backupView.findViewById(R.id.tv_dialog_backup_complete_path);
        backupConfirmButton = (ButtonFillet) backupView.findViewById(R.id.btn_dialog_backup_confirm);

        backupTotalCount = 0;
        backupConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backupDialog.dismiss();
            }
        });

        ImageView searchBtn = (ImageView) displayLayout.findViewById(R.id.search_button);
        searchBtn.setImageDrawable(FontIconDrawable.inflate(getActivity(), R.xml.font_icon39));
        // Tapping the count header hides it and the dropdown, shows the search bar, focuses the
        // field and opens the keyboard.
        displayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                scanLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                dropDownLayout.setVisibility(View.GONE);

                EditText search_edit = (EditText) searchLayout.findViewById(R.id.search_edit);

                search_edit.setFocusable(true);
                search_edit.setFocusableInTouchMode(true);
                search_edit.requestFocus();
                InputMethodManager imm = (InputMethodManager) search_edit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_edit, 0);
            }
        });

        ImageView clearButton = (ImageView) searchLayout.findViewById(R.id.clear_button);
        // Emptying the text fires searchWatcher, which restores the full list and categories; the
        // header and dropdown then return and the keyboard closes.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText search_edit = (EditText) searchLayout.findViewById(R.id.search_edit);
                search_edit.setText("");

                scanLayout.setVisibility(View.GONE);
                displayLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                dropDownLayout.setVisibility(View.VISIBLE);

                collapseSoftInputMethod();

            }
        });

        uninstallList = (ListView) getView().findViewById(R.id.uninstall_list);
        uninstallList.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        uninstallList.addFooterView(footerView);
        uninstallList.setOnItemClickListener(itemClickListener);

        // The adapter learns the API 26 permission flag and the current order before it is
        // attached, so its first draw already matches them.
        appAdapter = new AppListAdapter(getActivity(), allApps, uninstallList);
        appAdapter.setAndroidOAndNoPermission(androidONoPermission);
        appAdapter.setSortType(sortType);
        uninstallList.setAdapter(appAdapter);

        ButtonFillet btnBackup = (ButtonFillet) getView().findViewById(R.id.backup_button);
        // Backs up the checked apps through backupApp; with nothing checked it only shows a toast,
        // and only while the activity is not finishing.
        btnBackup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("UninstallPage-BackupClick");
                List<AppRecord> checkedApps = appAdapter.getSelectedList();
                if (checkedApps.size() > 0) {
                    backupApp(checkedApps);
                } else {
                    if (!getActivity().isFinishing()) {
                        ToastUtils.showToast(getActivity(),
                                getResources().getString(R.string.select_one));
                    }
                }
            }
        });
        ButtonFillet btnUninstall = (ButtonFillet) getView().findViewById(R.id.uninstall_button);
        // Opens the confirm dialog for the checked apps. selectedApps is replaced only after show
        // succeeds, so the watcher later follows exactly the apps in the dialog that appeared.
        btnUninstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("UninstallPage-UninstallClick");
                List<AppRecord> checkedApps = appAdapter.getSelectedList();
                if (checkedApps.size() > 0) {

                    uninstallDialog = new UninstallConfirmDialog(getActivity(), checkedApps, androidONoPermission);
                    uninstallDialog.setListener(uninstallListener);
                    // Lets the dialog call scanUnistallCache, which arms the watcher for the next
                    // resume.
                    uninstallDialog.setCacheListener(UninstallFragment.this);
                    if (!getActivity().isFinishing()) {
                        try {
                            uninstallDialog.show();
                            selectedApps.clear();
                            selectedApps.addAll(checkedApps);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (!getActivity().isFinishing()) {
                        ToastUtils.showToast(getActivity(),
                                getResources().getString(R.string.select_one));
                    }
                }
            }
        });

        // pre-install apps in footer
        footerView.findViewById(R.id.preinstall_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("Pre-installViewClick");
                Intent intent = new Intent(getActivity(), PreinstallActivity.class);
                startActivity(intent);
            }
        });

        sortTypeText = (TextView) rootView.findViewById(R.id.tv_value);
        ImageView dropImage = (ImageView) rootView.findViewById(R.id.drop_image);
        dropImage.setImageDrawable(FontIconDrawable.inflate(getContext(), R.xml.font_icon54));
        dropDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup();
            }
        });
        // Below API 23 five labels are offered, the last being data usage; from API 23 only four,
        // matching the 4-to-3 mapping in onActivityCreated.
        String[] sortStrings = new String[]{};
        if (Build.VERSION.SDK_INT < 23) {
            sortStrings = new String[]{
                    getContext().getResources().getString(R.string.sort_size_uninstall),
                    getContext().getResources().getString(R.string.sort_freq_uninstall),
                    getContext().getResources().getString(R.string.sort_date_uninstall),
                    getContext().getResources().getString(R.string.sort_name_uninstall),
                    getContext().getResources().getString(R.string.sort_consumption_uninstall)};
        } else {
            sortStrings = new String[]{
                    getContext().getResources().getString(R.string.sort_size_uninstall),
                    getContext().getResources().getString(R.string.sort_freq_uninstall),
                    getContext().getResources().getString(R.string.sort_date_uninstall),
                    getContext().getResources().getString(R.string.sort_name_uninstall)};
        }

        for (int i = 0; i < sortStrings.length; i++) {
            sortLabels.add(sortStrings[i]);
        }
        TextSpinnerAdapter spinnerAdapter = new TextSpinnerAdapter(getContext(), sortLabels);
        spinnerAdapter.refreshData(sortLabels, 0);
        try {
            // The current sort type picks the label. A stored 4 on API 23+ was already mapped to
            // name order above.
            sortTypeText.setText(sortStrings[sortType]);
        } catch (Exception e) {
            // Index 3 is the name label in both lists, so an out-of-range sortType shows the name
            // label while the field itself is left unchanged.
            sortTypeText.setText(sortStrings[3]);
        }
        sortPopup = new SpinnerPopupWindow(getContext());
        sortPopup.setAdatper(spinnerAdapter);
        sortPopup.setItemListener(this);

        // Created here so loadAppData and the scan handlers can test its size without a null check
        // failing later.
        netStatsLines = new ArrayList<String[]>();

        shadowLayout = rootView.findViewById(R.id.shadow_layout);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        permissionGetLayout = (RelativeLayout) rootView.findViewById(R.id.permission_get_layout);
        CustomTextView grantPermission  = (CustomTextView) rootView.findViewById(R.id.grant_permission);
        grantPermission.setBackgroundDrawable(ThemeHelper.getRadiusThemDrawable(getContext()));
        permissionGetButton = (LinearLayout) rootView.findViewById(R.id.permission_get_button);
        countdownLayout = (LinearLayout) rootView.findViewById(R.id.countdown_layout);
        countdownText = (TextView) rootView.findViewById(R.id.countdown_textView);
        // The grant button starts the usage-access request and its background wait.
        permissionGetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUsagePermission();
            }
        });


    }

    /**
     * Acts only on API 21+ without usage access: opens GetPermissionBackActivity and starts a
     * thread that polls until access appears, the waitingPermission flag is cleared (resume, back,
     * destroy) or the fragment detaches. On success it clears the flag, sends message 0 so
     * refreshAppList runs on the main thread, and starts the same activity again with extra flags.
     */
    private void requestUsagePermission(){
        if (Build.VERSION.SDK_INT >= 21) {

            if (!AppLockSettings.isUsageStatsPermissionGranted(getActivity())) {

                Intent getPermissionIntent = new Intent(getActivity(), GetPermissionBackActivity.class);
                getPermissionIntent.putExtra(GetPermissionBackActivity.EXTRA_TYPE, 1);
                getPermissionIntent.putExtra(GetPermissionBackActivity.EXTRA_FROM, "UninstallFragment");
                startActivity(getPermissionIntent);

                // wait in the background until the usage permission is granted
                if (permissionThread == null || !permissionThread.isAlive()) {
                    GetPermissionBackActivity.waitingPermission = true;
                    permissionThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            while (getContext() != null && GetPermissionBackActivity.waitingPermission) {

                                if (AppLockSettings.isUsageStatsPermissionGranted(getActivity())) {
                                    GetPermissionBackActivity.waitingPermission = false;

                                    if (uiHandler != null)
                                        uiHandler.obtainMessage(0).sendToTarget();

                                    Intent getPermissionIntent = new Intent(getActivity(), GetPermissionBackActivity.class);
                                    getPermissionIntent.putExtra(GetPermissionBackActivity.EXTRA_TYPE, 1);
                                    getPermissionIntent.putExtra(GetPermissionBackActivity.EXTRA_FROM, "UninstallFragment");
                                    getPermissionIntent.addFlags(1141899264);
                                    startActivity(getPermissionIntent);

                                }
                            }
                        }
                    });
                    permissionThread.start();
                }

                EventBus.getDefault().post(new RangeHolder(3, 5));
            }

        }
    }

    /**
     * The popup is three times 56 dp wide; FlagHolder(true) is posted before it opens in both
     * branches.
     */
    private void showSortPopup() {

        sortPopup.setWidth(DisplayUtils.dpToPx(getContext(), 56) * 3);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            EventBus.getDefault().post(new FlagHolder(true));
            sortPopup.showAsDropDown(dropDownLayout);
        } else {
            EventBus.getDefault().post(new FlagHolder(true));
            sortPopup.showAsDropDown(dropDownLayout);

        }

    }

    /**
     * Each choice updates sortType, stores it as the default under uninstall_def_sort_size and
     * reorders the list. Usage order with access granted swaps the list to the category adapter;
     * every other choice puts the flat adapter back. Negative positions return early.
     */
    @Override
    public void onItemClick(int position) {
        if (position < 0 || position > sortLabels.size()) {
            return;
        }
        /*
         * 0: sort by size; 1: sort by usage; 2: sort by update time; 3: sort by application label; 4: sort by data usage
         */

        switch (position) {
            case 0:
                sortType = 0;
                sortBySize();
                ApplicationEx.getInstance().getGlobalSettingPreference().edit().putInt("uninstall_def_sort_size", 0).commit();
                break;
            case 1:
                sortType = 1;
                ApplicationEx.getInstance().getGlobalSettingPreference().edit().putInt("uninstall_def_sort_size", 1).commit();
                sortByUsage();
                break;
            case 2:
                sortType = 2;
                ApplicationEx.getInstance().getGlobalSettingPreference().edit().putInt("uninstall_def_sort_size", 2).commit();
                sortByUpdateTime();
                break;

            case 3:
                sortType = 3;
                sortByName();
                ApplicationEx.getInstance().getGlobalSettingPreference().edit().putInt("uninstall_def_sort_size", 3).commit();
                break;
            case 4:
                sortType = 4;
                sortByDataUsage();
                ApplicationEx.getInstance().getGlobalSettingPreference().edit().putInt("uninstall_def_sort_size", 4).commit();
                break;
            default:
                break;
        }
        appAdapter.setSortType(sortType);
        sortTypeText.setText(sortLabels.get(position));

        if (AppLockSettings.isUsageStatsPermissionGranted(getContext()) && position == 1) {
            uninstallList.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();
        }else {
            uninstallList.setAdapter(appAdapter);
            appAdapter.notifyDataSetChanged();
        }
        updateLayoutVisibility();

    }

    /**
     * Below API 23 it rereads per-uid traffic lines from the kernel stats file off the main thread
     * and sends message 1 to apply them. On API 26+, after the first load and before sizes are
     * known, it fills missing sizes in the background, sending message 2 with each app's index and
     * a final message 2 without one to resort. API 23 to 25 does nothing here.
     */
    private void loadAppData() {

        if (Build.VERSION.SDK_INT < 23) {
            BackgroundExecutor.run(new Runnable() {
                @Override
                public void run() {

                    if (getActivity() != null && !getActivity().isFinishing()) {

                        if (netStatsLines != null && netStatsLines.size() > 0) {
                            netStatsLines.clear();
                        }
                        InputStreamReader isReader = null;

                        try {
                            File netStatsFile = new File("/proc/net/xt_qtaguid/stats");
                            isReader = new InputStreamReader(new FileInputStream(netStatsFile));

                            BufferedReader bReader = new BufferedReader(isReader);

                            String line;

                            while ((line = bReader.readLine()) != null) {
                                // Lines are split on single spaces; only those whose second field
                                // contains rmnet are kept, so only those entries count toward an
                                // app's consumption.
                                String[] tempStatsLine = line.split(" ");
                                if (tempStatsLine[1].indexOf("rmnet") != -1) {
                                    netStatsLines.add(tempStatsLine);
                                }
                            }

                        } catch (Exception e) {
                            e.getStackTrace();
                        } finally {
                            try {
                                if (isReader != null) {
                                    isReader.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Sent even when reading failed; the kept lines are then empty and message
                        // 1 leaves every consumption value as it was.
                        uiHandler.sendEmptyMessage(1);
                    }
                }
            });
        }else {
            if (!firstLoad && !scanSizeFinished && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BackgroundExecutor.run(new Runnable() {
                    @Override
                    public void run() {
                        // Marked finished before the loop so another call during the pass does not
                        // start a second one.
                        scanSizeFinished = true;
                        for (AppRecord item : allApps) {
                            try {
                                // A size of 0 is taken as not yet measured; apps that already have
                                // a size keep it.
                                if (item.getSize() == 0) {
                                    AppInfoManager.setPacakgeSizeO(item.getPackageName(), item);
                                }

                                EventBus.getDefault().post(new ProcessHolderAlt(item));
                                Message msg = Message.obtain();
                                // The index lets message 2 redraw only that row of the flat list.
                                msg.obj = allApps.indexOf(item);
                                msg.what = 2;
                                uiHandler.sendMessage(msg);
                            } catch (Exception e) {
                            }
                        }
                        EventBus.getDefault().post(new ProcessHolderAlt(null));
                        uiHandler.sendEmptyMessage(2);

                    }
                });
            }
        }

    }

    /**
     * Clears every check mark and redraws both adapters so a refreshed list starts with nothing
     * selected.
     */
    protected void uncheckall() {
        for (AppRecord item : allApps) {
            item.setChecked(false);
        }

        appAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
    }

    private List<String[]> netStatsLines;

    /**
     * Ignored in usage order, where the category adapter's own listener opens the dialog.
     * Otherwise the tapped app becomes the only entry of selectedApps before the action dialog
     * opens, so a later watcher follows just that app.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
            try {
                if (sortType != 1) {
                    AppRecord apkInfo = appAdapter.getItem(index);
                    if (apkInfo != null) {
                        appActionDialog = new AppActionDialog(getActivity(), apkInfo, uninstallListener, UninstallFragment.this);
                        appActionDialog.setAndroidOAndNoPermission(androidONoPermission);
                        appActionDialog.setListener(appActionListener);
                        selectedApps.clear();
                        selectedApps.add(apkInfo);

                        if (!getActivity().isFinishing()) {

                            try {
                                appActionDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private AppActionDialog appActionDialog;

    /**
     * onInstallApps asks StorageHelper to uninstall each app in turn; removals then show up
     * through the PACKAGE_REMOVED broadcast handled by removeListener, and onBackupApps reuses the
     * normal backup path.
     */
    UninstallConfirmDialog.UninstallDialogListener uninstallListener = new UninstallConfirmDialog.UninstallDialogListener() {
        @Override
        public void onInstallApps(List<AppRecord> apps) {


            StorageHelper infoHelper = new StorageHelper(getActivity());

            for (AppRecord app : apps) {
                infoHelper.unInstallApp(UninstallFragment.this, app.getPkgName());
            }
        }

        @Override
        public void onBackupApps(List<AppRecord> apps) {
            backupApp(apps);
        }
    };

    /**
     * Wraps the single app from the action dialog in a new list so it follows the same backup path
     * as a multi-selection.
     */
    AppActionDialog.AppActionListener appActionListener = new AppActionDialog.AppActionListener() {

        @Override
        public void onBackupApp(AppRecord app) {
            List<AppRecord> backupList = new ArrayList<AppRecord>();
            backupList.add(app);

            backupApp(backupList);
        }
    };

    /**
     * 显示列表中应用的个数和总大小
     */
    public void updateHeaderView() {
        // With no apps the header reads 0 Apps and 0KB. Without usage access on API 26+, or when
        // the summed size is 0, it shows only the count; otherwise the count plus the total
        // formatted by FileSizeUtil.
        TextView displayText = (TextView) displayLayout.findViewById(R.id.display_text);

        if (appCount == 0) {
            displayText.setText("0 Apps" +" \t" + "0KB");
        } else {
            if (androidONoPermission) {
                displayText.setText(appAdapter.getCount() + " Apps");
            }else {
                long totalSize = appAdapter.getTotalSize();
                if (0l == totalSize) {
                    displayText.setText(appAdapter.getCount() + " Apps");
                } else {
                    displayText.setText(appAdapter.getCount() + " Apps" + " \t" + FileSizeUtil.valueToDiskSize(totalSize));
                }
            }

        }

    }

    /**
     * Hides the keyboard using the search field's window token.
     */
    public void collapseSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Filters both adapters as the query changes; only afterTextChanged does work.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Empty text restores allApps in the flat adapter and rebuilds the categories from the
        // stored buckets; clearData comes first because fillCategories adds only to an empty
        // adapter.
        public void afterTextChanged(Editable s) {
            if (s.toString().equals("")) {
                rootView.findViewById(R.id.download_layout).setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                appAdapter.setContents(allApps, false);

                categoryAdapter.clearData();
                fillCategories();

            } else {
                rootView.findViewById(R.id.download_layout).setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                List<AppRecord> searched = new ArrayList<AppRecord>();
                for (AppRecord app : allApps) {
                    // Matching is a case-insensitive substring search on the app name; only the
                    // first occurrence is highlighted.
                    int index = app.getName().toLowerCase().indexOf(s.toString().toLowerCase());
                    if (-1 != index) {

                        // For the name Maps and the query ap, index is 1, so the label becomes
                        // M<font color='#FFA71A'>ap</font>s, built from the text before, inside
                        // and after the match.
                        app.label = app.getName().substring(0, index) + "<font color='#FFA71A'>" + app.getName()
                                .substring(index, index + s.length()) + "</font>" + app.getName()
                                .substring(index + s.length(), app.getName().length());

                        searched.add(app);
                    } else {
                        // Non-matching apps get their plain name back, so highlights from an
                        // earlier query disappear.
                        app.label = app.getName();
                    }
                }
                if (searched.size() > 0) {
                    appAdapter.setContents(searched, true);

                    // The filtered categories are built from new lists, leaving the stored buckets
                    // intact for when the query is cleared.
                    List<AppRecord> rarely = new ArrayList<>();
                    List<AppRecord> occasionally = new ArrayList<>();
                    List<AppRecord> commonly = new ArrayList<>();
                    for (AppRecord item : rarelyApps) {
                        if (item.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            rarely.add(item);
                        }
                    }
                    for (AppRecord item : occasionallyApps) {
                        if (item.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            occasionally.add(item);
                        }
                    }
                    for (AppRecord item : commonlyApps) {
                        if (item.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            commonly.add(item);
                        }
                    }

                    categoryAdapter.clearData();
                    if (rarely.size() > 0) {
                        categoryAdapter.addCategory(getString(R.string.rarely), new AppCategoryAdapter(getActivity(),
                                rarely, categoryItemListener));
                    }
                    if (occasionally.size() > 0) {
                        categoryAdapter.addCategory(getString(R.string.occasionally),
                                new AppCategoryAdapter(getActivity(), occasionally, categoryItemListener));
                    }
                    if (commonly.size() > 0) {
                        categoryAdapter.addCategory(getString(R.string.commonly), new AppCategoryAdapter(getActivity(),
                                commonly, categoryItemListener));
                    }
                } else {
                    // No match falls back to the full list and categories, the same as empty text.
                    appAdapter.setContents(allApps, false);
                    categoryAdapter.clearData();
                    fillCategories();
                }
            }
            appAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Fired after PackageLoadThread adds a package; resorts by the current order and redraws the
     * flat list.
     */
    public void onEventMainThread(AppListChangedEvent event) {
        if (appAdapter != null) {
            sortBySortType(sortType);
            appAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles one scanned app. Traffic lines loaded earlier give its consumption; non-user apps go
     * to preinstallApps, user apps to the flat adapter, and the scan header names the app being
     * processed.
     */
    public void onEventMainThread(ProcessMessage event) {

        if (getActivity().isFinishing())
            return;
        final AppRecord item = event.getMessage();
        if (item != null) {

            // Sums the counters at indexes 5 and 7 of every kept line whose index 3 equals the
            // app's uid; with no matching line the consumption becomes 0.
            if (netStatsLines != null && netStatsLines.size() > 0) {
                long totalIncome_usage = 0;

                for (String[] temp : netStatsLines) {
                    if (item.getUid() == Integer.parseInt(temp[3])) {
                        totalIncome_usage += Long.parseLong(temp[5]);
                        totalIncome_usage += Long.parseLong(temp[7]);
                    }
                }

                item.setAppConsumption(totalIncome_usage);
            }

            // system apps are kept for the pre-install list in the footer
            if (item.getType() != AppRecord.AppType.USER) {
                // Duplicates are detected by package name, so a rescan does not list the same
                // pre-installed app twice or update the scan text for it.
                boolean exists = false;
                for (AppRecord _app : preinstallApps) {
                    if (_app.getPkgName().equals(item.getPkgName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    scanText.setText(getString(R.string.uninstall_header_scan, item.getName()));
                    preinstallApps.add(item);
                }
            } else {
                // The list is redrawn only when addItem returns true.
                scanText.setText(getString(R.string.uninstall_header_scan, item.getName()));
                if (appAdapter.addItem(item)) {
                    appAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * app scan finished
     *
     * @param box
     */
    public void onEventMainThread(ScanSizeState box) {
        // Marks sizes done when the event says so, refreshes the list and ends first-load mode. On
        // API 26+ with access and sizes still unknown, sizes are filled in the background before
        // the header switches; in every other case message 3 switches the header at once.
        if (getActivity().isFinishing())
            return;
        if (box.isiScanSizeFinsh()) {
            scanSizeFinished = true;
        }
        refreshAppList();

        firstLoad = false;

        // Without usage access on API 26+, sizes are not computed here and the list keeps whatever
        // sizes the scan supplied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppLockSettings.isUsageStatsPermissionGranted(
                ApplicationEx.getInstance().getApplicationContext())) {
            if (!scanSizeFinished) {
                BackgroundExecutor.run(new Runnable() {
                    @Override
                    public void run() {
                        scanSizeFinished = true;
                        try {
                            for (AppRecord item : allApps) {
                                try {
                                    if (item.getSize() == 0) {
                                        AppInfoManager.setPacakgeSizeO(item.getPackageName(), item);
                                    }
                                    EventBus.getDefault().post(new ProcessHolderAlt(item));
                                    Message msg = Message.obtain();
                                    msg.obj = allApps.indexOf(item);
                                    msg.what = 2;
                                    uiHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {

                        }
                        // The header switches first, then the final message 2 without an index
                        // resorts both adapters with the finished sizes.
                        uiHandler.sendEmptyMessage(3);
                        EventBus.getDefault().post(new ProcessHolderAlt(null));
                        uiHandler.sendEmptyMessage(2);

                    }
                });
            }else {
                uiHandler.sendEmptyMessage(3);
            }
        }else {

            uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Set once the scan reports sizes done or a size pass starts, so loadAppData and the
     * ScanSizeState handler run at most one pass.
     */
    private boolean scanSizeFinished = false;

    /**
     * Every background result reaches the views through this main-looper handler: 0 refreshes the
     * list after access is granted, 1 applies traffic lines, 2 redraws one row (index in obj) or
     * resorts everything (no obj), and 3 swaps the scan header for the count header.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    refreshAppList();
                    break;
                case 1:
                    try {

                        // Recomputes every app's consumption from the traffic lines; the list is
                        // resorted only when data-usage order is active, and any parsing error is
                        // swallowed, leaving the remaining apps unchanged.
                        if (allApps != null && allApps.size() > 0) {
                            for (AppRecord item : allApps) {
                                if (netStatsLines != null && netStatsLines.size() > 0) {
                                    long totalIncome_usage = 0;

                                    for (String[] temp : netStatsLines) {
                                        if (item.getUid() == Integer.parseInt(temp[3])) {
                                            totalIncome_usage += Long.parseLong(temp[5]);
                                            totalIncome_usage += Long.parseLong(temp[7]);
                                        }
                                    }

                                    item.setAppConsumption(totalIncome_usage);
                                }
                            }
                        }
                        if (sortType == 4) {
                            sortByDataUsage();
                            appAdapter.setSortType(sortType);
                            appAdapter.notifyDataSetChanged();
                        }


                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    // In usage order the category adapter has no per-row update, so the whole
                    // grouped list is redrawn instead.
                    if (msg.obj != null) {
                        if (uninstallList != null) {

                            if (uninstallList.getAdapter() instanceof CategorizedAdapter){
                                categoryAdapter.notifyDataSetChanged();
                            }else if (uninstallList.getAdapter() instanceof AppListAdapter) {
                                appAdapter.notifyItemChanged(uninstallList, (Integer) msg.obj);
                            }
                        }
                    } else {

                        sortBySortType(sortType);
                        appAdapter.setSortType(sortType);
                        appAdapter.notifyDataSetChanged();
                        categoryAdapter.notifyDataSetChanged();
                    }

                    break;
                // Shows the count header and sort dropdown and hides the scan and search bars.
                case 3:

                    scanLayout.setVisibility(View.GONE);
                    displayLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    dropDownLayout.setVisibility(View.VISIBLE);

                    break;
            }
            return true;
        }

    });
    private LinearLayout countdownLayout;
    private TextView countdownText;
    private RelativeLayout permissionGetLayout;
    private LinearLayout permissionGetButton;

    /**
     * Decides whether the list or the usage-access panel shows. Usage order always shows the
     * panel: without access it asks for it, with access it counts down three days of collection.
     * Other orders hide the list only on API 26+ without access for size or data usage.
     */
    private void updateLayoutVisibility() {
        if (sortType == 1) {
            if (AppLockSettings.isUsageStatsPermissionGranted(getActivity())) {
                long nowTime = System.currentTimeMillis();

                permissionGetLayout.setVisibility(View.VISIBLE);
                uninstallList.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                permissionGetButton.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.VISIBLE);

                // The countdown shows whole days left out of three: 30 hours after the start time
                // is past one day and under two, so the text gets 2; from three days on the list
                // returns. The start is the first launch below API 21, otherwise the stored first
                // time access was set, and a missing start shows 3.
                long elapsed = 1;
                if (Build.VERSION.SDK_INT < 21) {
                    long firstLaunchTime = AnalyticsConfig.getFirstLaunchTime();
                    if (firstLaunchTime > 0) {
                        elapsed = nowTime - firstLaunchTime;
                        if (elapsed < 24 * 60 * 60 * 1000) {
                            countdownText.setText(Html.fromHtml(String.format(getResources().getString(R.string.frequency_statistics_content), String.valueOf(3))));
                        } else if (elapsed < 2 * 24 * 60 * 60 * 1000) {
                            countdownText.setText(Html.fromHtml(String.format(getResources().getString(R.string.frequency_statistics_content), String.valueOf(2))));
                        } else if (elapsed < 3 * 24 * 60 * 60 * 1000) {
                            countdownText.setText(Html.fromHtml(String.format(getResources().getString(R.string.frequency_statistics_content), String.valueOf(1))));

                        } else {

                            permissionGetLayout.setVisibility(View.GONE);
                            uninstallList.setVisibility(View.VISIBLE);
                            shadowLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);

                        }
                    } else {
                        countdownText.setText(Html.fromHtml(String.format(getResources().getString(R.string.frequency_statistics_content), 3)));
                    }
                } else {
                    long firstSetTime = ApplicationEx.getInstance().getGlobalSettingPreference().getLong("usage_permission_first_settime", 0);
                    if (firstSetTime > 0) {
                        elapsed = nowTime - firstSetTime;
                        if (elapsed < 24 * 60 * 60 * 1000) {
                            countdownText.setText(Html.fromHtml(String.format(getResources().getString(R.string.frequency_statistics_content), String.valueOf(3))));
                        } else if (elapsed < 2 * 24 * 60 * 60 * 1000) {
                            countdownText.setText(Html.fromHtml(String.format(getResources().getString(R.string.frequency_statistics_content), String.valueOf(2))));
                        } else if (elapsed < 3 * 24 * 60 * 60 * 1000) {
                            countdownText.setText(Html.fromHtml(String.format(getResources().getString(R.string.frequency_statistics_content), String.valueOf(1))));

                        } else {

                            permissionGetLayout.setVisibility(View.GONE);
                            uninstallList.setVisibility(View.VISIBLE);
                            shadowLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);

                        }
                    } else {
                        countdownText.setText(Html.fromHtml(String.format(getResources().getString(R.string.frequency_statistics_content), String.valueOf(3))));
                    }
                }
            } else {
                // Without access the panel hides the list and action bar; the grant button's
                // visibility is not changed in this branch.
                permissionGetLayout.setVisibility(View.VISIBLE);
                uninstallList.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        }else {
            // On API 26+ without access, size and data-usage orders have no data to sort by, so
            // the panel replaces the list; name, update and other orders still show it.
            if (androidONoPermission) {
                if (sortType == 0 || sortType == 4) {
                    permissionGetLayout.setVisibility(View.VISIBLE);
                    uninstallList.setVisibility(View.GONE);
                    shadowLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);

                } else {
                    permissionGetLayout.setVisibility(View.GONE);
                    uninstallList.setVisibility(View.VISIBLE);
                    shadowLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }

            } else {
                permissionGetLayout.setVisibility(View.GONE);
                uninstallList.setVisibility(View.VISIBLE);
                shadowLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Called when the scan ends and after access is granted. It resets selections, sorts, fills
     * categories, attaches the adapter matching the order and posts a snapshot of allApps so other
     * screens get the full app list.
     */
    private void refreshAppList() {
        appCount = allApps.size();

        // Unchecks everything first so a rescan never keeps stale selections.
        uncheckall();
        updateLayoutVisibility();

        if (appCount != 0) {
            scanText.setText(getContext().getResources().getString(R.string.frequency_statistics_button));

            sortBySortType(sortType);
            fillCategories();

            // Usage order needs access to have data, so only then does the grouped adapter replace
            // the flat one.
            if (AppLockSettings.isUsageStatsPermissionGranted(getContext()) && sortType == 1) {
                uninstallList.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
            }else {
                appAdapter.setSortType(sortType);
                uninstallList.setAdapter(appAdapter);
                appAdapter.notifyDataSetChanged();

            }

            updateHeaderView();
            rootView.findViewById(R.id.download_layout).setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);

            // system app list
            ApplicationEx.getInstance().setPreinstallList(preinstallApps);
            // The snapshot is a new list, so subscribers are not affected by later changes to
            // allApps.
            MessageList msg = new MessageList();
            List<AppRecord> all = new ArrayList<AppRecord>();
            all.addAll(allApps);
            msg.setMessage(all);
            EventBus.getDefault().post(msg);
        }else if (appCount == 0) {
            // With no apps the scan header is replaced directly, since the normal path waits for
            // message 3.
            rootView.findViewById(R.id.download_layout).setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            // system app list
            ApplicationEx.getInstance().setPreinstallList(preinstallApps);
            appAdapter.notifyDataSetChanged();

            scanLayout.setVisibility(View.GONE);
            displayLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            dropDownLayout.setVisibility(View.VISIBLE);
            updateHeaderView();

            MessageList msg = new MessageList();
            List<AppRecord> all = new ArrayList<AppRecord>();
            all.addAll(allApps);
            msg.setMessage(all);
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Loads one newly installed package. The constructor runs on the caller's thread and needs an
     * attached fragment for getContext(); run builds the record off the main thread and hands it
     * to uiHandler.
     */
    public class PackageLoadThread extends Thread {

        private String packageName;
        private PackageManager packageManager;
        private PackageInfo packageInfo;

        public PackageLoadThread(String name) {
            this.packageName = name;
            if (packageManager== null) {
                packageManager = getContext().getPackageManager();
            }
            try {
                // A missing package is ignored here; loadPackageInfo fetches the info again and
                // copes with failure there.
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        @Override
        public void run() {
            super.run();
            final AppRecord app = new AppRecord();
            loadPackageInfo(app);

            // New user apps are appended to allApps on the main thread, where needRefresh and the
            // AppListChangedEvent get them sorted.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only user apps are added, and contains skips a package already in allApps,
                    // so repeated install broadcasts do not duplicate rows.
                    if (allApps != null && app.getType() == AppRecord.AppType.USER && !allApps.contains(app)) {
                        allApps.add(app);
                    }

                    needRefresh  = true;
                    EventBus.getDefault().post(new AppListChangedEvent());
                }
            });
        }

        /**
         * Fills the record from PackageManager. A failure anywhere in the first block leaves the
         * remaining fields unset, and the second block still names the app, falling back to the
         * package name when the label cannot be loaded.
         */
        private void loadPackageInfo(AppRecord target) {
            try {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

                target.setPackageName(packageName);
                target.setPkgName(packageName);
                target.setLastUpdateTime(packageInfo.lastUpdateTime);
                target.setLastUpdateTime(packageInfo.lastUpdateTime);

                // The APK file length is a first size; the platform size lookup below may
                // overwrite it.
                target.setSize(new File(packageInfo.applicationInfo.sourceDir).length());

                target.setChecked(false);
                target.setCurrentVerCode(String.valueOf(packageInfo.versionCode));
                target.setCurrentVerName(packageInfo.versionName);
                // On API 26+ sizes need usage access, so without it only the package name is set;
                // before API 26 StorageHelper fills the size through PackageManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (AppLockSettings.isUsageStatsPermissionGranted(ApplicationEx.getInstance().getApplicationContext())) {
                        AppInfoManager.setPacakgeSizeO(packageInfo.packageName, target);
                    }else{
                        target.setPackageName(packageInfo.packageName);
                    }
                } else {
                    StorageHelper.setPacakgeSize(packageName, target, packageManager);
                }

                // Any app with FLAG_SYSTEM, including updated system apps, is typed SYSTEM and
                // never joins allApps.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    target.setType(AppRecord.AppType.SYSTEM);
                } else {
                    target.setType(AppRecord.AppType.USER);
                }
            } catch (Exception e) {

            }

            try {

                target.setName(String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager)));
            } catch (Exception e) {
                target.setName(packageName);

            }
        }
    }

    /**
     * 按排序类型对应用进行排序
     */
    private void sortBySortType(int sortType) {
        // Values outside 0 to 4 leave the current order untouched.
        switch (sortType) {
            case 0:
                sortBySize();
                break;
            case 1:
                sortByUsage();
                break;
            case 2:
                sortByUpdateTime();
                break;
            case 3:
                sortByName();
                break;
            case 4:
                sortByDataUsage();
                break;
            default:
                break;
        }

    }

    /**
     * 按照应用名称排序
     */
    private void sortByName() {
        // Sorts names with the default locale's Collator. The filtered, whitespace-free names
        // decide first; for My App against MyApp they tie, so the raw names decide.
        if (appAdapter.getContents().size() > 1) {
            Collections.sort(appAdapter.getContents(), new Comparator<AppRecord>() {
                Collator collator = Collator.getInstance();

                @Override
                public int compare(AppRecord lhs, AppRecord rhs) {
                    try {
                        // The filtered, whitespace-stripped names decide the order. The raw
                        // collator result breaks ties between them. Any exception counts as equal.
                        if (collator.compare(DisplayUtils.filter(lhs.getName()).replaceAll("\\s*", ""),
                                DisplayUtils.filter(rhs.getName()).replaceAll("\\s*", "")) < 0) {
                            return -1;
                        } else if (collator.compare(DisplayUtils.filter(lhs.getName()).replaceAll("\\s*", ""),
                                DisplayUtils.filter(rhs.getName()).replaceAll("\\s*", "")) > 0) {
                            return 1;
                        } else if (collator.compare(lhs.getName(), rhs.getName()) > 0) {
                            return 1;
                        } else if (collator.compare(lhs.getName(), rhs.getName()) < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * 按流量占比排序
     */
    private void sortByDataUsage() {
        // Highest consumption first: 500 against 200 returns -1, so the 500 app comes first. An
        // analytics event is logged on every call, and any error leaves the order as it was.
        try {

            AnalyticsLogger.logEvent("Uninstall-流量排行","AppManager - Sort by data usage in Uninstall Page");
            if (appAdapter.getContents().size() > 1) {
                Collections.sort(appAdapter.getContents(), new Comparator<AppRecord>() {

                    @Override
                    public int compare(AppRecord lhs, AppRecord rhs) {
                        try {
                            if ((lhs.getAppConsumption() - rhs.getAppConsumption()) > 0) {
                                return -1;
                            } else if (lhs.getAppConsumption() - rhs.getAppConsumption() < 0) {
                                return 1;
                            } else {
                                return 0;
                            }
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 按应用大小进行排序
     */
    private void sortBySize() {
        // Largest size first; equal sizes compare as 0, so their relative order is left to the
        // sort.
        if (appAdapter.getContents().size() > 1) {
            Collections.sort(appAdapter.getContents(), new Comparator<AppRecord>() {

                @Override
                public int compare(AppRecord lhs, AppRecord rhs) {
                    try {
                        if ((lhs.getSize() - rhs.getSize()) > 0) {
                            return -1;
                        } else if (lhs.getSize() - rhs.getSize() < 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * 按应用最近更新时间排序
     */
    private void sortByUpdateTime() {
        // Most recently updated first.
        if (appAdapter.getContents().size() > 1) {
            Collections.sort(appAdapter.getContents(), new Comparator<AppRecord>() {

                @Override
                public int compare(AppRecord lhs, AppRecord rhs) {
                    try {
                        if ((lhs.getLastUpdateTime() - rhs.getLastUpdateTime()) > 0) {
                            return -1;
                        } else if (lhs.getLastUpdateTime() - rhs.getLastUpdateTime() < 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * 对应用根据使用频率进行分类
     */
    private void sortByUsage() {
        // Classifies only when there are at least two apps and three days have passed since access
        // was set (API 21+) or since the launch day (earlier); fillCategories runs in every case.
        if (appAdapter.getContents().size() > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (StorageHelper.isOverThreeDaysforUsagePermissionSetting(System.currentTimeMillis(), ApplicationEx.getInstance())) {
                    classifyByUsage();
                }
            }else {
                if (StorageHelper.isOverThreeDaysFromLaunchday(System.currentTimeMillis(), ApplicationEx.getInstance())) {
                    classifyByUsage();
                }
            }
        }
        fillCategories();

    }

    /**
     * Stores the current time as last_appmanager_use_time, sorts the flat list by usage time
     * ascending, then rebuilds the three buckets from allApps.
     */
    private void classifyByUsage() {
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putLong("last_appmanager_use_time", System.currentTimeMillis()).commit();
        Collections.sort(appAdapter.getContents(), new Comparator<AppRecord>() {

            @Override
            public int compare(AppRecord lhs, AppRecord rhs) {
                try {
                    if ((lhs.getUsageTime() - rhs.getUsageTime()) > 0) {
                        return 1;
                    } else if (lhs.getUsageTime() - rhs.getUsageTime() < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    return 0;
                }
            }
        });
        long currentTime = System.currentTimeMillis();
        boolean hasApp = false;

        // The buckets are emptied before refilling so each classification starts fresh.
        if (commonlyApps.size() > 0) {
            commonlyApps.clear();
        }
        if (occasionallyApps.size() > 0) {
            occasionallyApps.clear();
        }
        if (rarelyApps.size() > 0) {
            rarelyApps.clear();
        }
        // Packages with an empty name, names containing the input-method prefix, or names in the
        // excluded set are skipped and join no bucket.
        for (AppRecord item : allApps) {
            try {
                // exclude google input package and excluded packages
                if (!TextUtils.isEmpty(item.getPkgName())
                        && item.getPkgName().indexOf("com.google.android.inputmethod") == -1
                        && !ApkPathConstants.excludedPackages.contains(item.getPkgName())) {

                    hasApp = false;
                    long beforeLolLiLastLaunchTime = packageHelper.getAppLastLaunchTime(item.pkgName);
                    // The record's own launch time wins when it is set and within 7 days: launched
                    // 5 days ago means occasionally, 2 days ago means commonly.
                    if (item.getLastLaunchTime() != 0
                            && currentTime - item.getLastLaunchTime() <= 7 * 24 * 60 * 60 * 1000) {
                        if (currentTime - item.getLastLaunchTime() > 3 * 24 * 60 * 60 * 1000) {
                            // in the category of occasionally
                            for (AppRecord app : occasionallyApps) {
                                if (app.getPkgName().equals(item.getPkgName())) {
                                    hasApp = true;
                                }
                            }
                            if (!hasApp) {
                                occasionallyApps.add(item);
                            }
                            continue;
                        }
                        // in the category of commonly
                        for (AppRecord app : commonlyApps) {
                            if (app.getPkgName().equals(item.getPkgName())) {
                                hasApp = true;
                            }
                        }
                        if (!hasApp) {
                            commonlyApps.add(item);
                        }
                        continue;
                    }

                    // otherwise fall back to the last launch time from the usage stats
                    long elapsed = currentTime - beforeLolLiLastLaunchTime;
                    // Otherwise the helper's launch time decides: up to 3 days is commonly, over 3
                    // up to 7 is occasionally, anything older is rarely. A helper value of 0 makes
                    // elapsed the whole current time, so the app lands in rarely.
                    if (elapsed <= 3 * 24 * 60 * 60 * 1000) {
                        for (AppRecord app : commonlyApps) {
                            if (app.getPkgName().equals(item.getPkgName())) {
                                hasApp = true;
                            }
                        }
                        // An app already in the bucket keeps hasApp true, so the rarely check
                        // below skips it as well.
                        if (!hasApp) {
                            commonlyApps.add(item);
                            continue;
                        }
                    } else if (elapsed > 3 * 24 * 60 * 60 * 1000 && elapsed <= 7 * 24 * 60 * 60 * 1000) {
                        for (AppRecord app : occasionallyApps) {
                            if (app.getPkgName().equals(item.getPkgName())) {
                                hasApp = true;
                            }
                        }
                        if (!hasApp) {
                            occasionallyApps.add(item);
                            continue;
                        }
                    }

                    // in the category of rarely
                    for (AppRecord app : rarelyApps) {
                        if (app.getPkgName().equals(item.getPkgName())) {
                            hasApp = true;
                        }
                    }
                    if (!hasApp) {
                        rarelyApps.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The commonly bucket is shown with the most used apps first.
        if (commonlyApps.size() > 1) {
            Collections.sort(commonlyApps, new Comparator<AppRecord>() {

                @Override
                public int compare(AppRecord lhs, AppRecord rhs) {
                    try {
                        if ((lhs.getUsageTime() - rhs.getUsageTime()) > 0) {
                            return -1;
                        } else if (lhs.getUsageTime() - rhs.getUsageTime() < 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } catch (

                            Exception e

                            )

                    {
                        return 0;
                    }
                }

            });
        }

    }

    private long unusedTotal = 0;

    /**
     * Adds sections only when the category adapter is empty, so callers clearData first to
     * rebuild. Sections appear in the order rarely, occasionally, commonly, and empty buckets are
     * omitted.
     */
    private void fillCategories() {
        if (categoryAdapter.getContent().size() <= 0) {
            if (rarelyApps.size() > 0) {
                categoryAdapter.addCategory(getString(R.string.rarely),
                        new AppCategoryAdapter(getActivity(), rarelyApps, categoryItemListener));
            }
            if (occasionallyApps.size() > 0) {
                categoryAdapter.addCategory(getString(R.string.occasionally),
                        new AppCategoryAdapter(getActivity(), occasionallyApps, categoryItemListener));
            }
            if (commonlyApps.size() > 0) {
                categoryAdapter.addCategory(getString(R.string.commonly),
                        new AppCategoryAdapter(getActivity(), commonlyApps, categoryItemListener));
            }
        }
    }

    /**
     * click item in category adapter
     */
    AppCategoryAdapter.OnCategoryItemListener categoryItemListener = new AppCategoryAdapter.OnCategoryItemListener() {
        // Opens the action dialog for a tapped app in the grouped list; the dialog's uninstall and
        // backup actions go through the same listeners as the flat list.
        @Override
        public void OnItemClicked(AppRecord app) {
            if (app != null) {
                AppActionDialog dialog = new AppActionDialog(getActivity(), app, uninstallListener, UninstallFragment.this);
                dialog.setAndroidOAndNoPermission(androidONoPermission);
                dialog.setListener(appActionListener);
                if (!getActivity().isFinishing()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Backup progress state: counts and byte totals for the percent, all reset after a result.
     */
    private int backupTotalCount;
    private long backupTotalSize;
    private long backupDoneSize;
    private int backupDoneCount;

    private boolean backupInProgress = false;

    /**
     * On API 23+ without storage write permission it requests the permission and hands the apps to
     * the activity, and does nothing else here. With permission it resets counts, posts
     * ProcessList for the async handler, and shows the dialog at 0% naming the first app.
     */
    public void backupApp(List<AppRecord> checkedApps) {

        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !PermissionUtils.checkPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            hasPermission = false;
            if (getActivity() != null && getActivity() instanceof ApkManagerActivity) {

                PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                ((ApkManagerActivity)getActivity()).setBakUpApps(checkedApps);
            }
        }

        if (hasPermission) {
            backupList = checkedApps;
            backupTotalCount = checkedApps.size();
            backupTotalSize = getBackupTotalSize(checkedApps);

            backupDoneCount = 0;

            // Posted before the dialog appears; onEventAsync picks it up on a background thread.
            EventBus.getDefault().post(new ProcessList(checkedApps));

            backupCompleteCountView.setVisibility(View.GONE);
            backupCompletePathView.setVisibility(View.GONE);
            backupConfirmButton.setVisibility(View.GONE);
            backupProgressBar.setVisibility(View.VISIBLE);
            backupNameView.setVisibility(View.VISIBLE);
            backupPercentView.setVisibility(View.VISIBLE);
            if (!getActivity().isFinishing()) {
                backupProgressBar.setProgress(0);
            }

            backupPercentView.setText("0%");

            // Index 0 needs a non-empty list; both buttons check the selection size before
            // calling.
            setCurrentBackupName(0);

            if (!getActivity().isFinishing()) {
                try {
                    backupDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sums APK sizes as the denominator for the percent; an empty list gives 0.
     */
    protected long getBackupTotalSize(List<AppRecord> checkedApps2) {
        long counter = 0;
        for (AppRecord apk : checkedApps2) {
            counter += apk.getApkSize();
        }
        return counter;
    }

    /**
     * 刷新当前备份的应用名称
     *
     * @param index            当前应用角标
     */
    protected void setCurrentBackupName(int index) {

        // Formats the backing-up text with the app at index in backupList; index must be within
        // the list, and a null list gives an empty name.
        String currentText = getResources().getString(R.string.backuping);
        String newText = "";
        String appName = "";
        if (backupList != null) {
            appName = backupList.get(index).getName();
        }

        newText = String.format(currentText, appName);
        backupNameView.setText(newText);
    }


    /**
     * 显示备份结果
     *
     */
    protected void showBackupResult(final int totalPrgressValue) {
        // Result codes: 0 shows how many apps were selected and the backup folder, 1 shows the
        // not-enough-space message, 2 the other-error message; other values keep the result views
        // with their previous text. State is then reset so the next backup starts clean.
        if (!backupInProgress) {
            Resources resources = getResources();
            String newCountTips = resources.getString(R.string.backup_tips);
            String newPathTips = resources.getString(R.string.backuping_result_complete_path);

            backupProgressBar.setVisibility(View.GONE);
            backupNameView.setVisibility(View.GONE);
            backupPercentView.setVisibility(View.GONE);
            backupConfirmButton.setVisibility(View.VISIBLE);
            backupCompleteCountView.setVisibility(View.VISIBLE);
            backupCompletePathView.setVisibility(View.VISIBLE);
            // With the stored language ru an extra bottom view in the dialog is made visible.
            if (ApplicationEx.getInstance().getGlobalSettingPreference().getString("lion_language", "DEFAULT").equals("ru")) {
                backupDialog.findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
            }

            String finalCountTips;

            String finalPathTips;

            switch (totalPrgressValue) {
                case 0:
                    finalCountTips = String.format(newCountTips, backupTotalCount);
                    finalPathTips = String.format(newPathTips, ApkPathConstants.backupPath);
                    backupCompleteCountView.setText(finalCountTips);
                    backupCompletePathView.setText(finalPathTips);
                    break;
                case 1:
                    backupCompleteCountView.setVisibility(View.GONE);
                    String errString0 = getResources().getString(R.string.backup_err_not_enough_space);
                    backupCompletePathView.setText(errString0);
                    break;
                case 2:
                    backupCompleteCountView.setVisibility(View.GONE);
                    String errString1 = getResources().getString(R.string.backup_err_other);
                    backupCompletePathView.setText(errString1);
                    break;

                default:
                    break;
            }

            backupTotalSize = 0;
            backupDoneSize = 0;
            backupDoneCount = 0;
            backupList = null;
        } else {
            // This branch closes the dialog and uninstalls every app in backupList, so backupList
            // must still be set when it runs.
            if (!getActivity().isFinishing()) {
                backupDialog.dismiss();
            }
            backupTotalSize = 0;
            backupDoneSize = 0;
            backupDoneCount = 0;

            backupInProgress = false;

            StorageHelper infoHelper = new StorageHelper(getActivity());
            for (AppRecord app : backupList) {
                infoHelper.unInstallApp(UninstallFragment.this, app.getPkgName());
            }
        }
    }

    /**
     * Callback for PackageChangeReceiver; both methods receive the broadcast's full data string.
     */
    public interface PackageChangeListener {
        void onInstall(String pkgName);

        void onRemove(String pkgName);
    }

    /**
     * Keeps lists and totals in step with package broadcasts received while the fragment is alive.
     */
    PackageChangeListener removeListener = new PackageChangeListener() {
        /**
         * 卸载应用时更新UI
         *
         * @param pkgName
         */
        @Override
        public void onRemove(String pkgName) {

            // Receives the data string as delivered by the receiver and passes it unchanged to the
            // adapter; nothing changes when no item matches.
            AppRecord removedItem = appAdapter.removeItemByPkgName(pkgName);
            if (removedItem != null) {
                ProcessHolderBean bean = new ProcessHolderBean();
                bean.setMessage(removedItem);
                EventBus.getDefault().post(bean);

                if (rarelyApps.contains(removedItem)) {
                    rarelyApps.remove(removedItem);
                }
                if (occasionallyApps.contains(removedItem)) {
                    occasionallyApps.remove(removedItem);
                }
                if (commonlyApps.contains(removedItem)) {
                    commonlyApps.remove(removedItem);
                }

                categoryAdapter.notifyDataSetChanged();
                appAdapter.notifyDataSetChanged();
                updateHeaderView();

                // Posts the removed app's cache size with mode 0 so subscribers can update their
                // size totals.
                ModeSize modeSize = new ModeSize();
                modeSize.setMode(0);
                modeSize.setSize(removedItem.cacheSize);
                EventBus.getDefault().post(modeSize);
            }
        }

        /**
         * 安装新应用时更新UI，加载新软件的包名
         *
         * @param pkgName
         */
        @Override
        public void onInstall(String pkgName) {

            if (pkgName != null) {

                // The data string is "package:name"; for "package:com.example.app" the part after
                // the colon is com.example.app.
                String packageName = pkgName.split(":")[1];

                MessageHolder messageHolder = new MessageHolder();
                messageHolder.setMessage(packageName);
                EventBus.getDefault().post(messageHolder);

                // Below API 16 the new package is announced through MessageHolder but never added
                // to the list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    new PackageLoadThread(packageName).start();
                }
            }
        }

    };

    @Override
    public void addTouchViews() {

    }

    @Override
    public void removeTouchViews() {

    }

    /**
     * 初始化脚注视图
     */
    private void initFooterViews() {
        // Runs during initView, before the footer is added to the list.
        hideShadowViews();
        setupDownloadEntry();
    }

    /**
     * 设置下载管理器入口
     */
    private void setupDownloadEntry() {
        // Any failure while setting up the entry is swallowed, leaving the footer as inflated.
        try {
            ImageView iconDownload = (ImageView) footerView.findViewById(R.id.package_icon_download);
            iconDownload
                    .setImageResource(R.drawable.download_manager);
            TextView name = (TextView) footerView.findViewById(R.id.apk_name_download);
            name.setText(R.string.downloadedhistory);
            TextView desc = (TextView) footerView.findViewById(R.id.apk_desc_download);
            desc.setText(R.string.descdownloadedhistory);

            View layoutDownload = footerView.findViewById(R.id.download_layout);
            layoutDownload.setVisibility(View.VISIBLE);
            layoutDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        AnalyticsLogger.logEvent("DownloadFileClick-uninstall-header");
                        Intent intent = new Intent(getActivity(), DownloadManagerActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏阴影和推荐布局
     */
    private void hideShadowViews() {
        // Both views are hidden for the lifetime of the screen.
        rootView.findViewById(R.id.shawdow_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.picks_layout).setVisibility(View.GONE);
    }

    /**
     * Adds each finished app's APK size to the running total. With 30 MB done of 120 MB the
     * percent is 25; it is capped at 100.
     */
    public void onEventMainThread(SizeHolder holder) {
        if (getActivity().isFinishing())
            return;
        backupDoneSize += holder.getSize();
        int percent = Math.round(((float) backupDoneSize / (float) backupTotalSize) * 100);
        if (percent > 100) {
            percent = 100;
        }
        if (!getActivity().isFinishing()) {
            backupPercentView.setText(percent + "%");
            backupProgressBar.setProgress(percent);
        }
    }

    /**
     * The count is the zero-based index of the app just finished. With three apps, index 0 names
     * the second app and index 1 the third; index 2 changes nothing.
     */
    public void onEventMainThread(CountHolder holder) {
        if (getActivity().isFinishing())
            return;
        backupDoneCount = holder.getCount();
        if (backupDoneCount < backupTotalCount - 1) {
            setCurrentBackupName(backupDoneCount + 1);
        }
    }

    /**
     * Forwards the result code to showBackupResult while the activity is alive.
     */
    public void onEventMainThread(ResultHolder holder) {
        if (getActivity().isFinishing())
            return;
        showBackupResult(holder.getResult());
    }

    /**
     * EventBus runs onEventAsync on a background thread, so the blocking copies in
     * backupAppService stay off the main thread.
     */
    public void onEventAsync(ProcessList box) {
        if (getActivity().isFinishing())
            return;
        List<AppRecord> state = box.getMessage();
        if (state != null) {
            backupAppService(state);

        }
    }

    /**
     * Backs up the apps in order. The result counts as success when it contains the lionbackup
     * marker, and the returned path is stored on the app. On failure the code is 1 when the text
     * mentions not enough space, otherwise 2, and the loop stops.
     */
    protected void backupAppService(List<AppRecord> checkedApps) {
        ResultHolder resultHolder = new ResultHolder();
        SizeHolder sizeHolder = new SizeHolder();
        CountHolder countHolder = new CountHolder();
        resultHolder.setResult(0);
        for (int i = 0; i < checkedApps.size(); i++) {
            AppRecord app = checkedApps.get(i);
            String result = packageHelper.backupApp(app.getPkgName());

            if (result.contains("lionbackup")) {
                sizeHolder = new SizeHolder();
                sizeHolder.setSize(app.getApkSize());
                countHolder = new CountHolder();
                // The count carries the loop index, which the count handler uses to name the next
                // app.
                countHolder.setCount(i);
                EventBus.getDefault().post(sizeHolder);
                EventBus.getDefault().post(countHolder);
                app.setApkPath(result);
                app.setInstalled(true);
                app.setBackuped(true);

                AppMessage appBackupMessage = new AppMessage();
                appBackupMessage.setMessage(app);

                EventBus.getDefault().post(appBackupMessage);
            } else {

                // The check is case-insensitive, so any capitalisation of the phrase maps to code
                // 1.
                if (result.toLowerCase().contains("not enough space")) {
                    resultHolder.setResult(1);
                    EventBus.getDefault().post(resultHolder);
                } else {
                    resultHolder.setResult(2);
                    EventBus.getDefault().post(resultHolder);
                }
                break;
            }
        }
        // The holder is posted once more after 500 ms; after a full run it still carries 0 and
        // shows the success view.
        SystemClock.sleep(500);

        EventBus.getDefault().post(resultHolder);

    }

}
