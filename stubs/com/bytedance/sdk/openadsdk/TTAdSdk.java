/*
 * Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk), which can't be had
 * here. init only counts the calls; the manager it hands out loads no ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    /** How often init has been called in this process. */
    public static int initCount;
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        initCount++;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
