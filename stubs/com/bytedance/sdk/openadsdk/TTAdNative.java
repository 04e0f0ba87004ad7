/*
 * Stand-in for the ad SDK's loader (com.bytedance.sdk.openadsdk.TTAdNative). No ad can be had
 * here: every load answers at once through the listener's onError with the SDK's "no fill" code.
 * The code ids asked for are kept, in order.
 */
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    /** The SDK's error code for a request that found no ad. */
    public static final int NO_FILL = 20001;
    /** The code ids of all load requests so far. */
    public static final List<String> requests = new ArrayList<String>();

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        requests.add(adSlot.getCodeId());
        listener.onError(NO_FILL, "no fill");
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        requests.add(adSlot.getCodeId());
        listener.onError(NO_FILL, "no fill");
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        requests.add(adSlot.getCodeId());
        listener.onError(NO_FILL, "no fill");
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        requests.add(adSlot.getCodeId());
        listener.onError(NO_FILL, "no fill");
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
