/*
 * Chooses at most one promotional card fragment for the main pager and records that choice in the
 * global settings preferences. A card is offered only when the result page setting is on and more
 * than two hours have passed since the last card. Candidates are tried in this order: notification
 * guide, app-lock guide, then power boost; each guide sets a preference flag so it appears only
 * once. Each decision stores whether a card was added, the time of any card added, and
 * ApplicationEx.isMainPagerCardShown. getGuideAdvanceFragment repeats the two guide checks but is
 * blocked once this instance has shown a guide.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.activity.PowerBoostActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainPagerCardManager {

    private SharedPreferences preferences;
    private Context context;
    /**
     * Cleared when either getFragment or getGuideAdvanceFragment shows a guide; the value lasts
     * only as long as the singleton.
     */
    private boolean canShowGuide = true;

    /**
     * Static flag cleared whenever a card is shown or resetJudge runs; nothing in this class sets
     * it to true.
     */
    public static boolean needJudgeAgain = false;
    private static volatile MainPagerCardManager instance = null;

    private MainPagerCardManager(Context context) {
        this.context = context;
        preferences = ApplicationEx.getInstance().getGlobalSettingPreference();
    }

    /**
     * Double-checked locking on the volatile field creates one instance. The context from the
     * first call is kept and later contexts are ignored.
     */
    public static MainPagerCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MainPagerCardManager.class) {
                if (instance == null) {
                    instance = new MainPagerCardManager(context);
                }
            }
        }

        return instance;
    }

    public Fragment getFragment() {

        Fragment f = null;

        if (isCardCooldownOver()) {
            // The notification guide requires API 18 or later, neither guide flag set, and no
            // stored quiet-notifications switch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !preferences.getBoolean("is_show_tab", false) && !preferences.getBoolean("is_show_notification_guide_advance", false) && !QuietPreferences.getPreference(context).contains("quiet_notifications_switch")) {
                preferences.edit().putBoolean("is_show_tab", true).apply();
                f = new RecommendNotificationFragment();
                canShowGuide = false;
                saveCardAdded(true);
                countPromptShown(0);
            } else if (!preferences.getBoolean("is_show_tab", false) && !preferences.getBoolean("is_show_tab_app_lock", false) && !preferences.getBoolean("is_show_applock_guide_advance", false) && !AppLockSettings.isApplockOpen()) {
                preferences.edit().putBoolean("is_show_tab_app_lock", true).apply();
                f = new AppLockGuideFragment();
                canShowGuide = false;
                saveCardAdded(true);
                countPromptShown(2);

            } else if (shouldShowPowerBoostCard() && getPowerBoostAppSize() > 0) {
                f = new PowerBoostCardFragment();
                saveCardAdded(true);
                countPromptShown(1);
                needJudgeAgain = false;
            }
        }

        if (f == null) {
            saveCardAdded(false);
            ApplicationEx.isMainPagerCardShown = false;
        } else {
            saveCardTime();
            needJudgeAgain = false;
            ApplicationEx.isMainPagerCardShown = true;
        }

        return f;
    }

    /**
     * Only type 1 yields a fragment, with no cooldown or preference check; any other type returns
     * null and logs nothing.
     */
    public Fragment getFragment(int type) {
        Fragment f = null;
        switch (type) {
            case 1:
                countPromptShown(1);
                f = new PowerBoostCardFragment();
                break;
        }
        return f;
    }

    /**
     * 7,200,000 ms is two hours. With lastTime 0 (no card yet saved), any current time passes.
     */
    private boolean isCardCooldownOver() {

        long lastTime = getCardTime();
        return ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("open_result_page", false) &&
                System.currentTimeMillis() - lastTime > 7200000L;
    }

    private boolean shouldShowPowerBoostCard() {
        long lastPowerBoostTime = preferences.getLong("lastpowerboosttime", 0);
        boolean isShow = preferences.getBoolean("is_show_main_pager_power_boost", true);
        long n = AnalyticsConfig.getLaunchNumber();
        // Requires no recorded power boost time, at least five launches, the one-time flag still
        // true, and device support.
        if (lastPowerBoostTime == 0 && n >= 5L && isShow && PowerBoostActivity.isSupport()) {
            preferences.edit().putBoolean("is_show_main_pager_power_boost", false).apply();
            return true;
        } else {
            return false;
        }
    }

    private void saveCardAdded(boolean bool) {
        preferences.edit().putBoolean("main_pager_add_card", bool).apply();
    }

    private void saveCardTime() {
        preferences.edit().putLong("main_pager_add_card_time", System.currentTimeMillis()).apply();
    }

    private long getCardTime() {
        return preferences.getLong("main_pager_add_card_time", 0);
    }

    /**
     * True only when needJudgeAgain has been set, launches number at least five, and a stored app
     * size is above zero.
     */
    public boolean isNeedToJudgeAgainPowerBoost() {
        long n = AnalyticsConfig.getLaunchNumber();
        return needJudgeAgain && n >= 5 && getPowerBoostAppSize() > 0;
    }

    public Fragment getGuideAdvanceFragment() {

        Fragment f = null;
        if (isCardCooldownOver() && canShowGuide) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !preferences.getBoolean("is_show_tab", false) && !preferences.getBoolean("is_show_notification_guide_advance", false) && !QuietPreferences.getPreference(context).contains("quiet_notifications_switch")) {
                preferences.edit().putBoolean("is_show_tab", true).apply();
                f = new RecommendNotificationFragment();
                saveCardAdded(true);
                countPromptShown(0);
            } else if (!preferences.getBoolean("is_show_tab", false) && !preferences.getBoolean("is_show_tab_app_lock", false) && !preferences.getBoolean("is_show_applock_guide_advance", false) && !AppLockSettings.isApplockOpen()) {
                preferences.edit().putBoolean("is_show_tab_app_lock", true).apply();
                f = new AppLockGuideFragment();
                saveCardAdded(true);
                countPromptShown(2);
            }
        }
        if (f == null) {
            saveCardAdded(false);
            ApplicationEx.isMainPagerCardShown = false;
        } else {
            saveCardTime();
            needJudgeAgain = false;
            canShowGuide = false;
            ApplicationEx.isMainPagerCardShown = true;
        }
        return f;
    }

    public static void resetJudge() {
        needJudgeAgain = false;
    }

    public static int getPowerBoostAppSize() {
        return PreferenceStore.getInstance().getInt("main_pager_power_boost_app_size", 0);
    }

    /**
     * Parses the stored JSON array and returns the "packageName" of at most its first three
     * objects. The value is removed on every call, so a second call returns null. The default
     * "null" marks a missing value, and any parse error also returns null.
     */
    public static List<String> getAddPowerBoostPackageName() {
        String list = PreferenceStore.getInstance().getString("main_pager_add_power_boost_packagename", "null");
        PreferenceStore.getInstance().remove("main_pager_add_power_boost_packagename");
        if (list.equals("null")) {
            return null;
        } else {
            try {
                List<String> packageNames = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(list);
                for (int i = 0; i < jsonArray.length() && i < 3; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String packageName = obj.getString("packageName");
                    packageNames.add(packageName);
                }
                return packageNames;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Maps the card kind to an analytics label: 0 is notification, 1 is power boost and 2 is app
     * lock; other values log nothing.
     */
    private void countPromptShown(int adType) {
        switch (adType) {
            case 0:
                AnalyticsLogger.countMainPagePromptFlurry(context, 0, "Notification Cleaner");
                break;
            case 1:
                AnalyticsLogger.countMainPagePromptFlurry(context, 0, "PowerBoost Cleaner");
                break;
            case 2:
                AnalyticsLogger.countMainPagePromptFlurry(context, 0, "AppLock");
                break;
            default:
                break;
        }
    }
}
