/*
 * Requests four ad formats from the TTAdSdk ad SDK (splash, banner express, full-screen video and
 * interstitial express), each time building an AdSlot from the given code id and a TTAdNative from
 * the manager that AdSdkManager.get() returns. All four share one path for failures: an error, an
 * empty result or a render failure makes the AdPlacement try its next source if its activity is
 * still alive, and otherwise tells its listener there is no show. A loaded ad is first offered to
 * storeLoadedAd, and only when that returns false is it attached or shown at once. Click, show and
 * close callbacks from the SDK go to the placement's listener, tagged with the placement string.
 * AdSdkManager.init must have run first, because get() throws until it has.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

/**
 * Holds no state of its own; every load asks for a TTAdNative built from the context passed in,
 * and reports only to the AdPlacement given with that call.
 */
class AdLoader {


    AdLoader() {
    }

    /**
     * The placement string labels every listener callback and storeLoadedAd call, codeId goes into
     * the AdSlot, and slot receives every outcome of this request.
     */
    void loadSplashAd(final Context context, final String placement, String codeId, final AdPlacement slot) {
        TTAdNative mTTAdNative = AdSdkManager.get().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The trailing 6000 after the listener is passed as the SDK's load timeout; when it runs
        // out, onTimeout below is called instead of a load callback.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                // A failed request falls back to the placement's next source only while its
                // activity is alive; for a finished activity the listener gets onNoshow and no
                // further request is made.
                if (slot.isActivityAlive(context)) {
                    slot.loadNextAd(context);
                } else {
                    slot.listener.onNoshow();
                }
            }

            @Override
            public void onTimeout() {
                // Unlike onError, a timeout does not call loadNextAd; the listener is told at once
                // that nothing will show.
                slot.listener.onNoshow();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {

                // A null ad is handled exactly like a load error, either by trying the next source
                // or by reporting no show.
                if (ttSplashAd == null) {
                    if (slot.isActivityAlive(context)) {
                        slot.loadNextAd(context);
                    } else {
                        slot.listener.onNoshow();
                    }
                    return;
                }


                // When the activity is no longer alive, the loaded splash is neither stored nor
                // attached, no interaction listener is set, and the placement listener is not
                // called.
                if (slot.isActivityAlive(context)) {

                    //store or add
                    if (!slot.storeLoadedAd(placement, ttSplashAd)) {
                        // When storeLoadedAd returns false, the splash view is added to the
                        // placement's container now; when it returns true, this method attaches
                        // nothing.
                        addSplashView(ttSplashAd, slot, placement);
                    }

                    // Both a skip and a natural end of the splash map to onAdClose, so the
                    // placement listener sees a close whichever way the splash ends.
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            slot.listener.onAdClick(placement);
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            slot.listener.onAdImpression(placement);
                        }

                        @Override
                        public void onAdSkip() {
                            slot.listener.onAdClose(placement);
                        }

                        @Override
                        public void onAdTimeOver() {
                            slot.listener.onAdClose(placement);
                        }
                    });
                    // 4: download interaction type
                    if (ttSplashAd.getInteractionType() == 4) {
                        // Every callback is empty, so download progress is never passed on to the
                        // placement listener.
                        ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });

                    }

                }
            }
        }, 6000);
    }


    /**
     * Appends the splash view to the container from obtainContainer without removing children
     * already in it.
     */
    void addSplashView(TTSplashAd ttSplashAd, AdPlacement slot, String placement) {
        slot.obtainContainer().addView(ttSplashAd.getSplashView());
    }


    /**
     * Unlike the other loaders, asks the manager for any needed permissions before requesting one
     * express banner with an accepted size of 600 by 300.
     */
    void loadBannerAd(final Context context, final String placement, final String codeId, final AdPlacement slot) {

        TTAdNative mTTAdNative = AdSdkManager.get().createAdNative(context);
        AdSdkManager.get().requestPermissionIfNecessary(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(600f, 300f)
                .setAdCount(1)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                if (slot.isActivityAlive(context)) {
                    slot.loadNextAd(context);
                } else {
                    slot.listener.onNoshow();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad of the returned list is used; an empty list becomes null and
                // takes the same fallback path as an error.
                TTNativeExpressAd ttNativeExpressAd = list.isEmpty() ? null : list.get(0);

                if (ttNativeExpressAd == null) {
                    if (slot.isActivityAlive(context)) {
                        slot.loadNextAd(context);
                    } else {
                        slot.listener.onNoshow();
                    }
                    return;
                }


                ttNativeExpressAd.render();//调用render开始渲染广告

                // Render results arrive here: a render failure falls back like a load error, and a
                // success hands the rendered view to the placement.
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    //广告点击回调
                    @Override
                    public void onAdClicked(View view, int type) {
                        slot.listener.onAdClick(placement);
                    }

                    //广告展示回调
                    @Override
                    public void onAdShow(View view, int type) {
                        slot.listener.onAdImpression(placement);
                    }

                    //广告渲染失败
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (slot.isActivityAlive(context)) {
                            slot.loadNextAd(context);
                        } else {
                            slot.listener.onNoshow();
                        }
                    }

                    // The rendered View is what gets stored or added, not the TTNativeExpressAd,
                    // so a stored banner is a view that is ready to attach.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //渲染成功
                        if (slot.isActivityAlive(context)) {
                            //store or add
                            if (!slot.storeLoadedAd(placement, view)) {
                                slot.obtainContainer().addView(view);
                            }
                        }
                    }
                });

                // 4: download interaction type
                if (ttNativeExpressAd.getInteractionType() != 4) {
                    // Ads of any other interaction type end here with no download listener set.
                    return;
                }
                ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        });

    }

    /**
     * 加载全屏视频广告
     */
    void loadFullScreenVideoAd(Context context, final String placement, String codeId, final AdPlacement slot) {
        // Needs no permission request or view size; the slot carries only the code id, deep-link
        // support and an orientation value of 1.
        TTAdNative mTTAdNative = AdSdkManager.get().createAdNative(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (slot.isActivityAlive(context)) {
                    slot.loadNextAd(context);
                } else {
                    slot.listener.onNoshow();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (ad == null) {
                    if (slot.isActivityAlive(context)) {
                        slot.loadNextAd(context);
                    } else {
                        slot.listener.onNoshow();
                    }
                    return;
                }
                // A loaded video is shown only when storeLoadedAd returns false and the context is
                // an Activity; a non-Activity context leaves the ad loaded but unshown.
                if (slot.isActivityAlive(context)) {
                    //store or show
                    if (!slot.storeLoadedAd(placement, ad)) {
                        if (context instanceof Activity) {
                            showFullScreenVideoAd(ad, (Activity) context);
                        }
                    }
                }
                // Set whether or not the activity was alive; show, video-bar click and close are
                // forwarded, while completion and skip are ignored, so a skipped video is reported
                // only through its close.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        slot.listener.onAdImpression(placement);

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        slot.listener.onAdClick(placement);
                    }

                    @Override
                    public void onAdClose() {
                        slot.listener.onAdClose(placement);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Unlike the banner and interstitial paths, the download listener is set whatever
                // the interaction type, and all its callbacks are empty.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

            }

            // The video is handled on load rather than after caching, so this callback does
            // nothing.
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }


    /**
     * 加载插屏广告
     */
    void loadInteractionExpressAd(Context context, final String placement, String codeId, final AdPlacement slot) {
        TTAdNative mTTAdNative = AdSdkManager.get().createAdNative(context);
        // Interstitial express ads ask for an accepted size of 300 by 450.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(300, 450)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (slot.isActivityAlive(context)) {
                    slot.loadNextAd(context);
                } else {
                    slot.listener.onNoshow();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // As with banners, only the first ad is used and an empty list falls back like an
                // error.
                TTNativeExpressAd ad = ads.isEmpty() ? null : ads.get(0);

                if (ad == null) {
                    if (slot.isActivityAlive(context)) {
                        slot.loadNextAd(context);
                    } else {
                        slot.listener.onNoshow();
                    }
                    return;
                }

                // A dismissed interstitial is reported as onAdClose, matching what the full-screen
                // path reports on close.
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        slot.listener.onAdClose(placement);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        slot.listener.onAdClick(placement);

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        slot.listener.onAdImpression(placement);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (slot.isActivityAlive(context)) {
                            slot.loadNextAd(context);
                        } else {
                            slot.listener.onNoshow();
                        }
                    }

                    // Stores the TTNativeExpressAd itself rather than the rendered view, which is
                    // the type showInteractionExpressAd takes; it is shown only if it was not
                    // stored and the context is an Activity.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (slot.isActivityAlive(context)) {
                            //store or show
                            if (!slot.storeLoadedAd(placement, ad)) {
                                if (context instanceof Activity) {
                                    showInteractionExpressAd(ad, (Activity) context);
                                }
                            }
                        }
                    }
                });

                // The interaction listener is registered before render is called, so both render
                // outcomes reach it.
                ad.render();
                // 4: download interaction type
                if (ad.getInteractionType() != 4) {
                    return;
                }
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

            }
        });
    }


    /**
     * 显示全屏视频广告
     */
    void showFullScreenVideoAd(TTFullScreenVideoAd ad, Activity activity) {
        // Hands the activity to the SDK, which presents the video on it.
        ad.showFullScreenVideoAd(activity);
    }

    /**
     * Hands the activity to the SDK, which presents the rendered interstitial on it.
     */
    void showInteractionExpressAd(final TTNativeExpressAd ttNativeExpressAd, Activity activity) {
        ttNativeExpressAd.showInteractionExpressAd(activity);
    }


}
