package com.fentedex.powerclean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.activity.SplashActivity;
import com.fentedex.powerclean.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AdListener;
import unnamed.AdSdkManager;
import unnamed.AdPlacement;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        TTAdNative.requests.clear();
    }

    @Test
    public void splashTriesBaseAdPlacementsInOrderThenOpensMain() {
        int inits = TTAdSdk.initCount;
        AdSdkManager.init(ApplicationEx.getInstance());
        assertEquals("the app's start already set the SDK up", inits, TTAdSdk.initCount);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(Arrays.asList("887000001", "887000002"), TTAdNative.requests);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void placementMissingFromBaseAdIsSkipped() {
        final boolean[] noShow = {false};
        new AdPlacement("NOT_IN_BASE_AD", new AdListener() {
            @Override
            public ArrayList<String> getDefaultPriorityAd() {
                return new ArrayList<String>(Arrays.asList("csj_banner_1", "csj_splash_1"));
            }

            @Override
            public void onNoshow() {
                noShow[0] = true;
            }
        }).loadAd(ApplicationEx.getInstance());

        assertTrue(noShow[0]);
        assertTrue("no ad id, so nothing was requested", TTAdNative.requests.isEmpty());
    }
}
