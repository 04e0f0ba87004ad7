/*
 * Builds and runs the advanced-tools screen: a RecyclerView of tile rows and single-item rows,
 * with rows built by ItemListHelper and shown through AdvanceAdapter. The rows are built once in
 * onActivityCreated, after onCreateView has made the view. The resulting items list is the state
 * shared by the click handler, the badge refresh in onResume, the analytics reporters and
 * doAnimator. Each tile or item carries an sType string. advanceClick maps that string to a
 * handler that logs an event and starts the matching activity, then clears the tile's animation or
 * hot badge and redraws its row. doAnimator lets outside callers mark a tile by sType so it
 * animates and takes a tint.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ApkManagerActivity;
import com.fentedex.powerclean.activity.CPUBoostActivity;
import com.fentedex.powerclean.activity.DownloadManagerActivity;
import com.fentedex.powerclean.activity.FileRecycleNewActivity;
import com.fentedex.powerclean.activity.GameBoostActivity;
import com.fentedex.powerclean.activity.NetSpeedActivity;
import com.fentedex.powerclean.activity.PicSimilarActivity;
import com.fentedex.powerclean.activity.PowerBoostActivity;
import com.fentedex.powerclean.antivirus.AntivirusActivity;
import com.fentedex.powerclean.locker.AppLockSettingActivity;
import com.fentedex.powerclean.locker.ApplockStep1Activity;
import com.fentedex.powerclean.main.MainActivity;
import com.fentedex.powerclean.quietnotifications.QuietNotificationsActivity;
import com.fentedex.powerclean.quietnotifications.QuietNotificationsIntroActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvancedToolsFragment extends BaseFragment implements AdvanceClickListener {
    private View rootView;
    private ApplicationEx app;
    private long startTime = 0;
    private AdvanceAdapter adapter;
    private RecyclerView recyclerView;
    private ItemListHelper helper;
    private List<ToolCard> items;

    /**
     * These sType keys are final fields set to literals, which makes them constant variables; that
     * is what lets advanceClick use them as switch case labels, so they must stay final with
     * literal initializers.
     */
    private final String similarActivityType = "similar_activity"; //相似图片
    private final String powerBoostActivityType = "power_boost_activity";
    private final String cpuCoolActivityType = "cpu_cool_activity"; //CPU冷却
    private final String applockActivityType = "app_lock_activity"; //应用锁
    private final String appManagerActivityType = "app_manager_activity"; //应用管理
    private final String networkAnalysisType = "network_analysis";
    private final String watchAppType = "watch_app_activity"; //whatsApp专清
    private final String notificationType = "notification_activity"; //通知栏
    private final String downloadManagerType = "down_load_manager_activity";
    private final String fileRecycleType = "file_recycle_activity";
    private final String gameBoostType = "game_boost_activity"; //游戏加速
    private final String antivirusType = "antivirus_activity";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_advanced_tools_new, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // app must be set before setupAdapter runs, because addStartItems reads preferences
        // through it for the notification badge and addMoreItems reads it for the optional item.
        // initRecyclerView must also come first, since setupAdapter attaches the adapter to
        // recyclerView.
        app = (ApplicationEx) getActivity().getApplication();
        initRecyclerView();
        setupAdapter();
    }

    /**
     * Rows are appended through the helper in this sequence: divider, shortcut title, two tile
     * rows, divider, ad slot, more-space title, then the single items. items gets its own
     * ArrayList holding the helper's rows, and the adapter, the click handler and the scans
     * elsewhere all index into that list.
     */
    private void setupAdapter() {
        helper = ItemListHelper.getHelper();
        items = new ArrayList<ToolCard>();
        helper.cleanData();
        helper.addDivide();
        helper.addTitleModel(R.string.string_useful_shortcut);
        addStartItems();
        helper.addDivide();
        helper.addAdLayout();
        helper.addTitleModel(R.string.string_get_more_space);
        addMoreItems();
        items.clear();
        items.addAll(helper.getaDataList());

        adapter = new AdvanceAdapter(getContext(), items);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

    }


    /**
     * Builds two rows of three tiles each, and every tile starts with no animation. The only tile
     * whose hot badge can start on is the quiet-notification tile, and only when
     * isNeedShowHotOfNotification allows it.
     */
    private void addStartItems() {
        ToolCard.StartModel startModelPL = new ToolCard.StartModel();
        startModelPL.setStartColor(R.color.advance_item_color_purple);
        startModelPL.setStartFontIcon(R.xml.font_icon11);
        startModelPL.setStartTitle(R.string.applock);
        startModelPL.setNeedStart(false);
        startModelPL.setNeedShow(false);
        startModelPL.setsType(applockActivityType);
        ToolCard.StartModel startModelQN = null;
        ToolCard.StartModel startModelCNA = null;


        // below API 18 the network analysis item takes the quiet notification slot
        if (!isSdkBelow18()) {
            startModelQN = new ToolCard.StartModel();
            startModelQN.setStartTitle(R.string.clean_notification_title);
            startModelQN.setStartColor(R.color.advance_item_color_orange);
            startModelQN.setStartFontIcon(R.xml.font_icon12);
            startModelQN.setNeedStart(false);
            startModelQN.setNeedShow(isNeedShowHotOfNotification(app));
            startModelQN.setsType(notificationType);
        } else {
            startModelQN = new ToolCard.StartModel();
            startModelQN.setStartTitle(R.string.speed_protect);
            startModelQN.setStartColor(R.color.advance_item_color_blue);
            startModelQN.setStartFontIcon(R.xml.font_icon18);
            startModelQN.setNeedStart(false);
            startModelQN.setNeedShow(false);
            startModelQN.setsType(networkAnalysisType);
        }



        ToolCard.StartModel startModelAppM = new ToolCard.StartModel();
        startModelAppM.setStartTitle(R.string.bt_main_AppManager);
        startModelAppM.setStartColor(R.color.yellow_green);
        startModelAppM.setStartFontIcon(R.xml.font_icon03);
        startModelAppM.setNeedStart(false);
        startModelAppM.setNeedShow(false);
        startModelAppM.setsType(appManagerActivityType);
        // First row: app lock, then quiet notifications or network analysis depending on API
        // level, then app manager.
        helper.addStartModel(startModelPL, startModelQN, startModelAppM);

        /* 2 */
        ToolCard.StartModel startModelCoo = new ToolCard.StartModel();
        // The same ApplicationEx.cpuTemp > 0 test in onClickCPU picks which value is compared, so the
        // title and the launched mode stay in step.
        if(ApplicationEx.cpuTemp > 0) {
            startModelCoo.setStartTitle(R.string.cpu_cooler);
        } else {
            startModelCoo.setStartTitle(R.string.device_cooler);
        }

        startModelCoo.setStartColor(R.color.advance_item_color_light_cyan_blue);
        startModelCoo.setStartFontIcon(R.xml.font_icon07);
        startModelCoo.setNeedStart(false);
        startModelCoo.setNeedShow(false);
        startModelCoo.setsType(cpuCoolActivityType);
        ToolCard.StartModel startModelPB = new ToolCard.StartModel();
        startModelPB.setStartTitle(R.string.gameboost);
        startModelPB.setStartColor(R.color.advance_item_color_light_orange);

        startModelPB.setStartFontIcon(R.xml.font_icon09);
        startModelPB.setNeedStart(false);
        startModelPB.setNeedShow(false);
        startModelPB.setsType(gameBoostType);

        // On API 18 and up, network analysis moves to the end of the second row. Below 18 it
        // already sits in the first row, so startModelCNA stays null and is passed as the third
        // slot.
        if (!isSdkBelow18()) {
            startModelCNA = new ToolCard.StartModel();
            startModelCNA.setStartTitle(R.string.speed_protect);
            startModelCNA.setStartColor(R.color.advance_item_color_blue);
            startModelCNA.setStartFontIcon(R.xml.font_icon18);
            startModelCNA.setNeedStart(false);
            startModelCNA.setNeedShow(false);
            startModelCNA.setsType(networkAnalysisType);
        }

        helper.addStartModel(startModelCoo, startModelPB, startModelCNA);

    }

    private void addMoreItems() {

        helper.addMoreItem(R.string.similar_manager, R.color.advance_item_color_orange,
                R.xml.font_icon13, similarActivityType);

        // The cleaning item is added if the global preference show_whats_app_to_old is true or the
        // package named here is installed. Otherwise it is left out and the following items move
        // up.
        if (app.getGlobalSettingPreference().getBoolean("show_whats_app_to_old", false) || StorageHelper.isAppInstalled(getContext(), "com.whatsapp"))
            helper.addMoreItem(R.string.clean_whatsapp, R.color.advance_item_color_green,
                    R.xml.font_icon76, watchAppType);


        helper.addMoreItem(R.string.download_manager, R.color.advance_item_color_blue,
                R.xml.font_icon14, downloadManagerType);

        helper.addMoreItem(R.string.recycle_bin, R.color.advance_item_color_purple,
                R.xml.font_icon29, fileRecycleType);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
    }

    @Override
    public void addTouchViews() {

    }

    @Override
    public void removeTouchViews() {

    }

    /**
     * type 0 is a tile row and type 2 is a single more-item row; any other type does nothing. The
     * view's tag holds the row's position in items. For tiles, pos picks the slot within that row.
     */
    @Override
    public void advanceClick(View v, int type, int pos) {
        if (type == 0) {
            int index = (int) v.getTag();
            List<ToolCard.StartModel> startModels = items.get(index).getStartModels();
            // If pos falls past the row's tile count (for example pos 2 on a row with fewer
            // tiles), the click is ignored.
            if (startModels.size() > pos) {
                ToolCard.StartModel item = startModels.get(pos);
                String type1 = item.getsType();

                //如果文本类型为空则直接退出
                if (TextUtils.isEmpty(type1)) {
                    return;
                }

                // The sType string is first mapped to a number and then switched on that number.
                // An unknown sType leaves -1 and reaches the default branch, so nothing starts.
                int currentType = -1;

                switch (type1) {
                    case applockActivityType:
                        currentType = 0;
                        break;
                    case notificationType:
                        currentType = 1;
                        break;
                    case networkAnalysisType:
                        currentType = 2;
                        break;
                    case cpuCoolActivityType:
                        currentType = 3;
                        break;
                    case appManagerActivityType:
                        currentType = 4;
                        break;
                    case powerBoostActivityType:
                        currentType = 5;
                        break;
                    case gameBoostType:
                        currentType = 6;
                        break;
                    case antivirusType:
                        currentType = 7;
                        break;
                }

                switch (currentType) {
                    case 0:
                        // Each handler is called before the tile's flags are cleared, so
                        // reportApplockEvent and reportQuietNotificationEvent still see whether
                        // the tile was animating. After that, an animating tile stops and its
                        // saved default color comes back; otherwise a hot badge is removed. Either
                        // way notifyItemChanged redraws only that row.
                        onApplock();
                        if (item.isNeedStart()) {
                            item.setNeedStart(false);
                            if (item.isChargeColor()) {
                                item.setStartColor(item.getDefaultColor());
                                item.setChargeColor(false);
                            }
                            adapter.notifyItemChanged(index);
                        } else if (item.isNeedShow()) {
                            item.setNeedShow(false);
                            adapter.notifyItemChanged(index);
                        }
                        break;
                    case 1:
                        onMutedNotification();
                        if (item.isNeedStart()) {
                            item.setNeedStart(false);
                            adapter.notifyItemChanged(index);
                            if (item.isChargeColor()) {
                                item.setStartColor(item.getDefaultColor());
                                item.setChargeColor(false);
                            }
                        } else if (item.isNeedShow()) {
                            item.setNeedShow(false);
                            ((MainActivity) getActivity()).hideAdvancedDot();
                            adapter.notifyItemChanged(index);
                        }
                        break;
                    case 2:
                        onNetworkSpeed();
                        if (item.isNeedStart()) {
                            item.setNeedStart(false);
                            adapter.notifyItemChanged(index);
                            if (item.isChargeColor()) {
                                item.setStartColor(item.getDefaultColor());
                                item.setChargeColor(false);
                            }
                        } else if (item.isNeedShow()) {
                            item.setNeedShow(false);
                            adapter.notifyItemChanged(index);
                        }
                        break;
                    case 3:
                        onClickCPU();
                        if (item.isNeedStart()) {
                            item.setNeedStart(false);
                            adapter.notifyItemChanged(index);
                            if (item.isChargeColor()) {
                                item.setStartColor(item.getDefaultColor());
                                item.setChargeColor(false);
                            }
                        } else if (item.isNeedShow()) {
                            item.setNeedShow(false);
                            adapter.notifyItemChanged(index);
                        }
                        break;
                    case 4:
                        onAppManager();
                        if (item.isNeedStart()) {
                            item.setNeedStart(false);
                            adapter.notifyItemChanged(index);
                            if (item.isChargeColor()) {
                                item.setStartColor(item.getDefaultColor());
                                item.setChargeColor(false);
                            }
                        } else if (item.isNeedShow()) {
                            item.setNeedShow(false);
                            adapter.notifyItemChanged(index);
                        }
                        break;
                    case 5:
                        onPowerBoost();
                        if (item.isNeedStart()) {
                            item.setNeedStart(false);
                            adapter.notifyItemChanged(index);
                            if (item.isChargeColor()) {
                                item.setStartColor(item.getDefaultColor());
                                item.setChargeColor(false);
                            }
                        } else if (item.isNeedShow()) {
                            item.setNeedShow(false);
                            adapter.notifyItemChanged(index);
                        }
                        break;

                    case 6:
                        onGameBoostClick();
                        if (item.isNeedStart()) {
                            item.setNeedStart(false);
                            adapter.notifyItemChanged(index);
                            if (item.isChargeColor()) {
                                item.setStartColor(item.getDefaultColor());
                                item.setChargeColor(false);
                            }
                        } else if (item.isNeedShow()) {
                            item.setNeedShow(false);
                            adapter.notifyItemChanged(index);
                        }
                        break;
                    case 7:
                        onAntivirusClick();
                        if (item.isNeedStart()) {
                            item.setNeedStart(false);
                            adapter.notifyItemChanged(index);
                            if (item.isChargeColor()) {
                                item.setStartColor(item.getDefaultColor());
                                item.setChargeColor(false);
                            }
                        } else if (item.isNeedShow()) {
                            item.setNeedShow(false);
                            adapter.notifyItemChanged(index);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (type == 2) {
            // Single items keep their sType on the ToolCard itself, not in a list of tiles, so pos
            // is not used here.
            int index = (int) v.getTag();
            String type2 = items.get(index).getsType();
            int currentType = -1;
            if (TextUtils.isEmpty(type2))
                return;

            switch (type2) {
                case similarActivityType:
                    currentType = 0;
                    break;
                case watchAppType:
                    currentType = 1;
                    break;
                case appManagerActivityType:
                    currentType = 5;
                    break;
                case downloadManagerType:
                    currentType = 2;
                    break;
                case fileRecycleType:
                    currentType = 3;
                    break;
                case gameBoostType:
                    currentType = 4;
                    break;
            }
            switch (currentType) {
                case 0:
                    onGalleryManager();
                    break;
                case 1:
                    onWhatsappCleanClick();
                    break;
                case 2:
                    onDownloadManager();
                    break;
                case 3:
                    onRecycleBinClick();
                    break;
                case 4:
                    onGameBoostClick();
                    break;
                case 5:
                    onAppManager();
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when all of these hold: API level above 18, is_show_notification_hot set,
     * and neither is_click_quiet_notification nor enter_notification set. For example, on API 21
     * with only the hot flag set, the result is true. Once onMutedNotification stores
     * is_click_quiet_notification, it becomes false. On API 18 exactly, the notification tile
     * exists but this always gives false.
     */
    public boolean isNeedShowHotOfNotification(ApplicationEx app) {

        return android.os.Build.VERSION.SDK_INT > 18 && app.getGlobalSettingPreference().getBoolean("is_show_notification_hot", false)
                && !(app.getGlobalSettingPreference().getBoolean("is_click_quiet_notification", false) || app.getGlobalSettingPreference().getBoolean("enter_notification", false));
    }

    public void onApplock() {
        // The event is reported first, while the tile's animation flag is still set.
        reportApplockEvent();
        if (ApplicationEx.f != 1)
            ApplicationEx.f = 2;

        // If app lock is already on, the user goes straight to its settings; otherwise the setup
        // flow starts at its first step.
        if (AppLockSettings.isApplockOpen()) {
            startActivity(new Intent(getActivity(), AppLockSettingActivity.class));
        } else {
            startActivity(new Intent(getActivity(), ApplockStep1Activity.class));
        }
    }


    public void onNetworkSpeed() {
        AnalyticsLogger.logEvent("SideBar-NetSpeed");
        startActivity(new Intent(getActivity(), NetSpeedActivity.class));

    }

    public void onMutedNotification() {
        try {
            // Storing is_click_quiet_notification makes isNeedShowHotOfNotification return false
            // from now on, so the hot badge does not come back on later refreshes.
            reportQuietNotificationEvent();
            app.getGlobalSettingPreference().edit().putBoolean("is_click_quiet_notification", true).apply();
            // There are three destinations. Switch on with listener access granted opens the
            // feature itself. Switch on without access opens the intro with type 1. Switch off
            // opens the intro with type 0. Any exception along the way is printed and swallowed,
            // so the click may then open nothing.
            if (QuietPreferences.getPreference(getContext()).getBoolean("quiet_notifications_switch", false)) { //免打扰模式开启
                if (NotificationListenerChecker.isEnabled(getContext().getApplicationContext())) { //权限打开
                    startActivity(new Intent(getActivity(), QuietNotificationsActivity.class));
                } else { //跳转到引导页按钮问权限
                    Intent i = new Intent(getActivity(), QuietNotificationsIntroActivity.class);
                    i.putExtra("type", 1);
                    startActivity(i);
                }
            } else {//跳转到引导页
                Intent i = new Intent(getActivity(), QuietNotificationsIntroActivity.class);
                i.putExtra("type", 0);
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares CPU temperature when ApplicationEx.cpuTemp is positive and battery temperature
     * otherwise. The threshold comes from the temp_value preference, stored as a string, with
     * ApplicationEx.defaultTempThreshold as the default. If the stored string is not an integer,
     * Integer.valueOf throws NumberFormatException and nothing here catches it.
     */
    public void onClickCPU() {
        AnalyticsLogger.logEvent("Sidebar-CPUCooler");
        boolean isCPU = ApplicationEx.cpuTemp > 0;
        boolean tempIsHigh = false;
        if (isCPU) {
            if (ApplicationEx.cpuTemp >= Integer.valueOf(ApplicationEx.getInstance().getGlobalSettingPreference().getString("temp_value", String.valueOf(ApplicationEx.defaultTempThreshold)))) {
                tempIsHigh = true;
            }
        } else {
            if (ApplicationEx.batteryTemp >= Integer.valueOf(ApplicationEx.getInstance().getGlobalSettingPreference().getString("temp_value", String.valueOf(ApplicationEx.defaultTempThreshold)))) {
                tempIsHigh = true;
            }
        }
        Intent iclean = new Intent(getActivity(), CPUBoostActivity.class);
        // Worked case: cpuTemp 0, batteryTemp 45, threshold 40 gives from=1 (high), click=2 and
        // side=false. cpuTemp 50 with threshold 60 gives from=2, click=1 and side=true.
        iclean.putExtra("from", (tempIsHigh ? 1 : 2));
        iclean.putExtra("click", (isCPU ? 1:2));
        iclean.putExtra("side", isCPU);
        iclean.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iclean);

    }

    public void onAppManager() {
        ApplicationEx.f = 2;
        AnalyticsLogger.logEvent("Sidebar-AppManager");

        startActivity(new Intent(getContext(), ApkManagerActivity.class));
    }

    public void onPowerBoost() {
        // On devices where PowerBoostActivity.isSupport() is false, the click does nothing and
        // logs no event.
        if (PowerBoostActivity.isSupport()) {
            AnalyticsLogger.logEvent("Sidebar-PowerBoost");
            PowerBoostActivity.start(getActivity(), (String[]) null);
        }

    }


    public void onGalleryManager() {
        // The first duplicate-photos click is recorded only after the quiet-notification tile has
        // been clicked. The current time is saved alongside it, and after that both writes are
        // skipped.
        if (!app.getGlobalSettingPreference().getBoolean("is_click_duplicate_photos", false)
                && app.getGlobalSettingPreference().getBoolean("is_click_quiet_notification", false)) {
            app.getGlobalSettingPreference().edit().putBoolean("is_click_duplicate_photos", true).apply();
            app.getGlobalSettingPreference().edit().putLong("is_click_photos_size", System.currentTimeMillis()).apply();
        }
        AnalyticsLogger.logEvent("Sidebar-GalleryManager");
        startActivity(new Intent(getActivity(), PicSimilarActivity.class));
    }

    public void onDownloadManager() {
        AnalyticsLogger.logEvent("SideBar-DownloadManager");
        startActivity(new Intent(this.getActivity(), DownloadManagerActivity.class));
    }

    public void onRecycleBinClick() {

        AnalyticsLogger.logEvent("SideBar-RecycleBin");

        Intent intent = new Intent(this.getActivity(), FileRecycleNewActivity.class);
        intent.putExtra("from_to_advanced", true);
        startActivity(intent);
    }
    public void onWhatsappCleanClick() {

        AnalyticsLogger.logEvent("SideBar-Whatsapp");

        Intent intent = new Intent(this.getActivity(), com.fentedex.powerclean.savespace.whatsapp.SpecialCleanActivity.class);
        intent.putExtra("packageName", "com.whatsapp");
        startActivity(intent);
    }

    public void onGameBoostClick() {

        AnalyticsLogger.logEvent("侧边栏-游戏加速", "Sidebar - Game Boost");

        Intent intent = new Intent(this.getActivity(), GameBoostActivity.class);
        intent.putExtra("gameboost_manage_mode", true);
        startActivity(intent);
    }

    public void onAntivirusClick() {
        AnalyticsLogger.logEvent("Advanced-Antivirus");
        Intent intent = new Intent(this.getActivity(), AntivirusActivity.class);
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    /**
     * Starts the animation on the tile whose sType equals tag. A color of 0 keeps the current
     * color. Any other color saves the tile's original color as default so a click can restore it. Only the
     * first match per row is changed. Before setupAdapter, items is null and this does nothing.
     */
    public void doAnimator(String tag, int color) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == 0) {
                    List<ToolCard.StartModel> startModels = items.get(i).getStartModels();
                    for (int j = 0; j < startModels.size(); j++) {
                        if (startModels.get(j).getsType().equals(tag)) {
                            ToolCard.StartModel startModel = startModels.get(j);
                            startModel.setNeedStart(true);
                            if (color != 0) {
                                // The default color is saved only when the tile is not already
                                // tinted. So calling with one color and then another still keeps
                                // the untinted color to restore, not the first tint.
                                if (!startModel.isChargeColor()) {
                                    startModel.setDefaultColor(startModel.getStartColor());
                                }
                                startModel.setChargeColor(true);
                                startModel.setStartColor(color);
                            }
                            // An animation takes the place of the hot badge, so the badge and
                            // MainActivity's dot are cleared.
                            if (startModel.isNeedShow()) {
                                startModel.setNeedShow(false);
                                ((MainActivity) getActivity()).hideAdvancedDot();
                            }
                            if (adapter != null) {
                                adapter.notifyItemChanged(i);
                            }
                            // Stops at the first matching tile in this row; later rows are still
                            // searched.
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page event is logged only when MainActivity reports tab index 1. The badge refresh
        // runs on every resume, so a notification click made elsewhere removes the badge when the
        // user returns.
        if (isAdvancedTabSelected())
            AnalyticsLogger.logEvent("进阶功能页展示", "Advanced Page");
        refreshNotificationHot();
    }

    /**
     * Re-checks the hot badge on the quiet-notification tile. It can only turn the badge off,
     * never back on. Any exception, such as a null items list or a host that is not MainActivity,
     * is swallowed silently.
     */
    private void refreshNotificationHot() {
        try {
            for (ToolCard model: items) {
                if(model.getType() == 0) {
                    for (ToolCard.StartModel model2: model.getStartModels()) {
                        if(model2.getsType().equals(notificationType)) {
                            if(!isNeedShowHotOfNotification(app)) {
                                model2.setNeedShow(false);
                                ((MainActivity) getActivity()).hideAdvancedDot();
                            }
                            // The whole list is redrawn whenever the tile is found, even if its
                            // badge did not change.
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Logs the page event each time this page becomes visible to the user, such as when it is
     * paged into view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsLogger.logEvent("进阶功能页展示", "Advanced Page");
        }
    }

    /**
     * Sends the app-lock click event with a value that records whether the tile was animating. All
     * rows are scanned and the break leaves only the inner loop, so if the type appeared in more
     * than one row, the last one would decide. Nothing is sent while items is null.
     */
    private void reportApplockEvent() {
        if (items != null) {
            Map<String, String> map = new HashMap<>();
            String eventKey = "引导效果";
            String eventValue = "无";
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).getType() == 0) {
                    List<ToolCard.StartModel> startModels = items.get(i).getStartModels();
                    for (int j = 0; j < startModels.size(); j++) {
                        if(startModels.get(j).getsType().equals(applockActivityType)) {
                            eventValue = startModels.get(j).isNeedStart() ? "扩散动画" : "无";
                            break;
                        }
                    }
                }
            }
            map.put(eventKey, eventValue);
            AnalyticsLogger.logEvent("Sidebar-PowerLock", map);
        }
    }

    private void reportQuietNotificationEvent() {
        if (items != null) {
            Map<String, String> map = new HashMap<>();
            String eventKey = "引导效果";
            String eventValue = "无";
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).getType() == 0) {
                    List<ToolCard.StartModel> startModels = items.get(i).getStartModels();
                    for (int j = 0; j < startModels.size(); j++) {
                        if(startModels.get(j).getsType().equals(notificationType)) {
                            // Three outcomes: animating takes priority over the hot badge, and a
                            // tile with neither gets the default value.
                            eventValue = startModels.get(j).isNeedStart() ? "扩散动画" : (startModels.get(j).isNeedShow() ? "Hot" : "无");
                            break;
                        }
                    }
                }
            }
            map.put(eventKey, eventValue);
            AnalyticsLogger.logEvent("SideBar-QuietNotifications", map);
        }
    }

    /**
     * Any failure, such as a null activity or a host that is not MainActivity, counts as not
     * selected.
     */
    private boolean isAdvancedTabSelected() {
        try {
            int index = ((MainActivity) getActivity()).getIndex();
            if(index == 1)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Strict comparison: API 18 itself is not below 18, so it gets the quiet-notification tile.
     */
    private boolean isSdkBelow18() {
        return android.os.Build.VERSION.SDK_INT < 18;
    }

}
