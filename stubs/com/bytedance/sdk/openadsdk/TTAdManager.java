/*
 * Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): hands out a
 * TTAdNative that answers every load with "no fill".
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
