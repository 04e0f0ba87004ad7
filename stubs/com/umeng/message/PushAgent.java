/*
 * Stand-in for Umeng's push SDK, which can't be had here. There is no push server to register
 * with, so registration always reports a failure through the callback.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setEnableForground(Context context, boolean enable) {
    }

    public void setResourcePackageName(String packageName) {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("unavailable", "no push service");
    }
}
