package com.fentedex.powerclean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fentedex.powerclean.ApplicationEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import unnamed.ApkPathConstants;
import unnamed.DateTimeUtils;
import unnamed.ParameterServer;
import unnamed.PerformanceMonitor;

@RunWith(RobolectricTestRunner.class)
public class RemoteParamsTest {

    private ApplicationEx app;
    private ParameterServer server;
    private ServiceController<fentedexService> service;

    @Before
    public void setUp() throws Exception {
        app = ApplicationEx.getInstance();
        server = new ParameterServer(Arrays.asList("com.example.one", "com.example.two"));
        app.getGlobalSettingPreference().edit().putString("server_host", server.host()).commit();
        ApplicationEx.ownAppPkgs.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        if (service != null) {
            service.destroy();
        }
    }

    /** Starts the background service from the intent the app sent at launch, and waits for the package list. */
    private void startServiceAndAwaitList() throws InterruptedException {
        service = Robolectric.buildService(fentedexService.class, shadowOf(app).getNextStartedService()).create();
        for (int i = 0; i < 100 && ApplicationEx.ownAppPkgs.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void packageListComesFromTheParameterServer() throws Exception {
        startServiceAndAwaitList();
        assertEquals("get_package", server.requests.get(0).getString("action"));
        assertTrue(ApplicationEx.ownAppPkgs.containsAll(Arrays.asList("com.example.one", "com.example.two")));
    }

    @Test
    public void unreachableServerFallsBackToTheBuiltInList() throws Exception {
        server.stop();
        startServiceAndAwaitList();
        assertEquals(ApplicationEx.ownAppPkgs, new java.util.HashSet<String>(ApkPathConstants.getFentedexList()));
    }

    @Test
    public void reportStoresTheHeartbeatDayOnSuccess() throws Exception {
        PerformanceMonitor.postData(app, Collections.singletonMap("type", "heart"), "base");
        assertEquals("heart", server.requests.get(0).getString("type"));
        assertEquals(DateTimeUtils.getTodayDayInYear(), app.getGlobalSettingPreference().getInt("heart_beat_day2", -1));
    }
}
