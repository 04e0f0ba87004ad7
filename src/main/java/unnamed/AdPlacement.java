/*
 * Drives one ad placement through an ordered list of ad keys. The constructor reads the list from
 * PriorityConfig, falling back to the listener's defaults, and caches a refresh interval, a zero
 * last-load time and an ad id for each key. loadAd restarts at index 0, and dispatchLoad hands the
 * current key to AdLoader according to its prefix; loadNextAd advances the index. Running past the
 * end of the list, or reaching "none", reports onNoshow. A loaded ad is kept only if the listener
 * accepts it in storeLoadedAd, and showAd later displays it by the stored key's prefix.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fentedex.powerclean.ApplicationEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdPlacement {
    private final String placement;

    // CSJ 广告
    private final AdLoader loader;

    // 优先级列表
    private final List<String> priorityList;

    // 各个广告过久则刷新的时间
    private final HashMap<String, Long> refreshIntervals = new HashMap<>();

    // 各个广告的最近一次加载的时间
    private final HashMap<String, Long> lastLoadTimes = new HashMap<>();

    // 各个广告的广告ID
    private final HashMap<String, String> adIds = new HashMap<>();

    // 广告优先级
    private int priorityIndex = 0;

    /**
     * Set only by storeLoadedAd and cleared by destroy. Its runtime type must match the prefix of
     * loadedAdKey (TTSplashAd, View, TTFullScreenVideoAd or TTNativeExpressAd), which showAd
     * checks before showing it.
     */
    public Object loadedAd;

    public final AdListener listener;
    private String loadedAdKey;

    // 使用placement来命名当前广告位
    public AdPlacement(String placement, AdListener listener) {
        // Assigned before loadPriorityList runs, because withDefaultPriority reads the listener to
        // get the default list.
        this.listener = listener;

        this.placement = placement;
        this.loader = new AdLoader();

        this.priorityList = loadPriorityList(placement);

        // Runs after priorityList is set, since it builds one entry per key in that list.
        initRefreshState(priorityList, placement);
    }

    private List<String> loadPriorityList(String placement) {
        // 读取优先级列表
        List<String> priorityList = Collections.synchronizedList(new ArrayList<>());
        try {
            // If this throws, the empty list stays in place. A null or empty result is replaced by
            // the defaults in the next step.
            priorityList = PriorityConfig.getInstance().getPriorityList(placement,false);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 如果找不到优先级列表,就使用监听器提供的默认列表

        priorityList = withDefaultPriority(priorityList);

        return priorityList;
    }

    private List<String> withDefaultPriority(List<String> priorityList) {
        // When no list was configured and the listener gives no defaults, the list stays empty, so
        // loadCurrent reports onNoshow at once.
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = Collections.synchronizedList(new ArrayList<>());
            if(listener != null && listener.getDefaultPriorityAd() != null)
                priorityList.addAll(listener.getDefaultPriorityAd());
        }
        return priorityList;
    }

    private void initRefreshState(List<String> priorityList, String placement) {
        for (String priorityId : priorityList) {
            refreshIntervals.put(priorityId, AutoCleanConfig.getInstance().getRefreshInterval(priorityId, this.placement));
            // Zero marks a key that has never been loaded.
            lastLoadTimes.put(priorityId, 0l);

            // The id may be null when neither config has an entry; dispatchLoad then skips this
            // key.
            String adId = AdIdConfig.getInstance(ApplicationEx.getInstance().getApplicationContext()).getAdid(placement, priorityId);
            adIds.put(priorityId, adId);
        }
    }

    // 初始化广告时,先从开始加载高优的广告
    // 从优先级0的广告开始加载
    public void loadAd(Context context) {
        // Resetting the index makes each call start again from the highest-priority key.
        priorityIndex = 0;
        loadCurrent(context);
    }

    private void loadCurrent(Context context) {
        // Example: with two keys, a loadNextAd at index 1 moves to index 2, which is past the end,
        // so onNoshow fires.
        if (priorityIndex >= priorityList.size()) {
            if (listener != null) listener.onNoshow();

            return;
        }

        String priorityPlacementId = priorityList.get(priorityIndex);
        String adId = this.adIds.get(priorityPlacementId);

        dispatchLoad(context, priorityPlacementId, adId);
    }

    private void dispatchLoad(Context context, String priorityPlacementId, String adId) {
        // "none" ends the whole chain instead of skipping to the next key. With [csj_splash_1,
        // none, csj_banner_1], advancing past the splash reports onNoshow and the banner is never
        // tried.
        if (AdTypeUtil.isNone(priorityPlacementId)) {
            if (listener != null) listener.onNoshow();
            return;
        }

        // A key without an ad id is skipped at once by recursing through loadNextAd, so several
        // such keys in a row are passed over in one call.
        if (TextUtils.isEmpty(adId)) {
            loadNextAd(context);
            return;
        }

        if (AdTypeUtil.isCSJSplash(priorityPlacementId)) {
            this.loader.loadSplashAd(context, priorityPlacementId, adId, this);
        } else if (AdTypeUtil.isCSJBanner(priorityPlacementId)) {
            this.loader.loadBannerAd(context, priorityPlacementId, adId, this);
        } else if (AdTypeUtil.isCSJFullScreenVideo(priorityPlacementId)) {
            this.loader.loadFullScreenVideoAd(context, priorityPlacementId, adId, this);
        } else if (AdTypeUtil.isCSJInter(priorityPlacementId)) {
            this.loader.loadInteractionExpressAd(context, priorityPlacementId, adId, this);
        } else {
            // Keys with an unknown prefix are skipped the same way.
            loadNextAd(context);
        }
    }

    public void loadNextAd(Context context) {
        priorityIndex = priorityIndex + 1;
        loadCurrent(context);
    }


    // 检查广告位所对应的宿主
    boolean isActivityAlive(Context context) {
        // Non-Activity contexts, such as the application context, always count as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            return !activity.isFinishing();
        } else {
            return true;
        }
    }

    public void destroy() {
        this.loadedAd = null;
    }

    boolean storeLoadedAd(String placementId, Object ad) {
        // The listener must be non-null here. If it refuses the ad, the previously stored ad and
        // key are left unchanged.
        boolean needed = listener.onAdLoaded(placementId, ad);
        // 如果还需要这个广告的话
        if (needed) {
            this.loadedAd = ad;
            this.loadedAdKey = placementId;

            return true;
        } else {
            return false;
        }
    }

    FrameLayout obtainContainer() {
        // When the listener gives no container, a new FrameLayout on the application context is
        // created with no parent.
        FrameLayout container = this.listener.getAdContainer();
        if (container == null) {
            container = new FrameLayout(ApplicationEx.getInstance());
        } else {
            container.setVisibility(View.VISIBLE);
            // Removing existing children first means a shown banner replaces any earlier one in
            // the same container.
            container.removeAllViews();
        }

        return container;
    }

    public boolean isAdLoaded() {
        return (this.loadedAd != null);
    }

    public void showAd(Activity activity) {
        // Does nothing until an ad has been accepted.
        if (this.loadedAd == null) return;
        if (AdTypeUtil.isCSJSplash(this.loadedAdKey)) {
            // If the stored object does not match the key's prefix, nothing is shown and the ad
            // stays stored. The same holds for each branch below.
            if (!(this.loadedAd instanceof TTSplashAd)) {
                doNothing();
                return;
            }

            // The splash path ignores the activity argument and leaves showing to the loader.
            this.loader.addSplashView((TTSplashAd) this.loadedAd, this, this.loadedAdKey);
        } else if (AdTypeUtil.isCSJBanner(this.loadedAdKey)) {
            if (!(this.loadedAd instanceof View)) {
                doNothing();
                return;
            }

            FrameLayout container = this.obtainContainer();
            container.addView((View) this.loadedAd);
        } else if (AdTypeUtil.isCSJFullScreenVideo(this.loadedAdKey)) {
            if (!(this.loadedAd instanceof TTFullScreenVideoAd)) {
                doNothing();
                return;
            }

            this.loader.showFullScreenVideoAd((TTFullScreenVideoAd) this.loadedAd, activity);
        } else if (AdTypeUtil.isCSJInter(this.loadedAdKey)) {
            if (!(this.loadedAd instanceof TTNativeExpressAd)) {
                doNothing();
                return;
            }

            this.loader.showInteractionExpressAd((TTNativeExpressAd) this.loadedAd, activity);
        }
    }


    private void doNothing() {}
}
