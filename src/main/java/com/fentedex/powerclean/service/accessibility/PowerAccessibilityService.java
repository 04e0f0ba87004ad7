package com.fentedex.powerclean.service.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

/** Accessibility service the user may switch on; the app only checks whether it is enabled. */
public class PowerAccessibilityService extends AccessibilityService {

    /** Whether the user has switched this service on in the accessibility settings. */
    public static boolean isEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String me = new ComponentName(context, PowerAccessibilityService.class).flattenToString();
        return enabled != null && enabled.contains(me);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
