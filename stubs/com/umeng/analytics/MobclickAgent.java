/*
 * Stand-in for Umeng's analytics SDK, which can't be had here. It sends nothing: it keeps the
 * events it is given, in order, so that they can be read back.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** The events received so far, each as its id, with its parameters when it has some. */
    public static final List<String> events = new ArrayList<String>();

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        events.add(eventId + params);
    }
}
