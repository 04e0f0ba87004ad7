package com.fentedex.powerclean.notif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.quietnotifications.QuietNotificationsActivity;
import com.fentedex.powerclean.quietnotifications.QuietNotificationsIntroActivity;
import com.fentedex.powerclean.service.NotificationMonitorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import unnamed.BaseDao;
import unnamed.NotificationDbManager;
import unnamed.LabelEntry;
import unnamed.QuietNotificationManager;
import unnamed.QuietNotificationTable;
import unnamed.QuietPreferences;
import unnamed.QuietTime;

@RunWith(RobolectricTestRunner.class)
public class QuietNotificationsTest {

    private static final String[] APPS = {"com.chat.one", "com.chat.two", "com.news.three"};
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The DAOs keep their database helper in statics; point them at this test's context.
        setStatic(NotificationDbManager.class, "singleton", null);
        NotificationDbManager.init(app);
        setStatic(BaseDao.class, "dbHelper", NotificationDbManager.instance().getDBHelper());
        setStatic(QuietNotificationManager.class, "instance", null);
        NotificationMonitorService.notifications.clear();
        for (String pkg : APPS) {
            installLauncherApp(pkg);
        }
    }

    @Test
    public void quietAppsAreHeldBackListedSwipedAndCleaned() throws Exception {
        grantNotificationAccess();
        QuietNotificationsIntroActivity intro = Robolectric.buildActivity(QuietNotificationsIntroActivity.class,
                new Intent(app, QuietNotificationsIntroActivity.class).putExtra("type", 0)).setup().get();
        intro.findViewById(R.id.quiet_intro_button).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(QuietNotificationsActivity.class.getName(), next.getComponent().getClassName());
        QuietNotificationsActivity screen = Robolectric.buildActivity(QuietNotificationsActivity.class, next).setup().get();

        // Turning on saved every app but the allowed ones as quiet; take the third app out.
        waitForAppLists();
        screen.findViewById(R.id.quiet_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) filter.findViewById(R.id.apps);
        assertEquals(APPS.length, grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            LabelEntry entry = (LabelEntry) grid.getAdapter().getItem(i);
            assertTrue(entry.selected);
            if (APPS[2].equals(entry.value)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        filter.findViewById(R.id.ok_button).performClick();
        String saved = ApplicationEx.getInstance().getGlobalSettingPreference().getString("notification_filter_app", "");
        assertTrue(saved.contains(APPS[0] + ",") && saved.contains(APPS[1] + ",") && !saved.contains(APPS[2]));

        NotificationMonitorService service = Robolectric.buildService(NotificationMonitorService.class).create().get();
        for (int i = 0; i < APPS.length; i++) {
            StatusBarNotification sbn = notification(APPS[i], i + 1, "Message " + i);
            shadowOf(service).addActiveNotification(sbn);
            service.onNotificationPosted(sbn);
        }
        shadowOf(Looper.getMainLooper()).idle();

        StatusBarNotification[] left = service.getActiveNotifications();
        assertEquals(1, left.length);
        assertEquals(APPS[2], left[0].getPackageName());
        assertEquals(2, new QuietNotificationTable().findAllItems().size());
        ListView list = (ListView) screen.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount()); // the quiet time row and the two held back

        swipe(list.getAdapter().getView(1, null, list).findViewById(R.id.layout_swipe));
        assertEquals(1, new QuietNotificationTable().findAllItems().size());
        assertEquals(2, list.getAdapter().getCount());

        screen.findViewById(R.id.quiet_clean_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(0, new QuietNotificationTable().findAllItems().size());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void anAllowedAppDoesNotAllowAnotherWhoseNameStartsTheSame() throws Exception {
        installLauncherApp(APPS[0] + ".lite");
        QuietPreferences.setWhiteList(app, APPS[0] + ",");
        QuietNotificationManager.getInstance(app).startAppList();
        waitForAppLists();
        assertEquals(APPS[0] + ",", QuietPreferences.getWhiteList(app));
        assertTrue(QuietPreferences.getBlackList(app).contains(APPS[0] + ".lite,"));
    }

    @Test
    public void nothingIsHeldBackWhileTheSwitchIsOff() {
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putString("notification_filter_app", APPS[0] + ",").commit();
        NotificationMonitorService service = Robolectric.buildService(NotificationMonitorService.class).create().get();
        StatusBarNotification sbn = notification(APPS[0], 1, "Hello");
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);

        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(0, new QuietNotificationTable().findAllItems().size());
    }

    @Test
    public void quietTimeWindowRunsPastMidnightAndTheTimeRowStaysAwayOnceSwiped() {
        QuietTime.save(app, "23:00", "07:00");
        assertTrue(QuietTime.isQuietAt(app, at(2, 0)));
        assertFalse(QuietTime.isQuietAt(app, at(12, 0)));

        QuietNotificationsActivity screen = Robolectric.buildActivity(QuietNotificationsActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list);
        View timeRow = list.getAdapter().getView(0, null, list);
        timeRow.findViewById(R.id.notification_item).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((ViewGroup) time.findViewById(R.id.start_time_hour)).getChildAt(4).performClick(); // next hour
        time.findViewById(R.id.ok_button).performClick();
        assertEquals("00:00-07:00", QuietTime.getWindow(app));

        swipe(timeRow.findViewById(R.id.layout_swipe));
        assertTrue(QuietPreferences.getBooleanforName(app, "notifition_1"));
        ListAdapter again = ((ListView) Robolectric.buildActivity(QuietNotificationsActivity.class).setup().get()
                .findViewById(R.id.list)).getAdapter();
        assertEquals(0, again.getCount());
    }

    @Test
    public void aNotificationWithoutTitleOrTextIsNotStored() {
        assertNull(QuietNotificationTable.encloseNotificationforDB(notification(APPS[0], 1, null)));
    }

    private void waitForAppLists() throws InterruptedException {
        for (int i = 0; i < 100 && QuietPreferences.getBlackList(app).equals("%%%%"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void swipe(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 400, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 400, 10, 0));
    }

    private StatusBarNotification notification(String pkg, int id, String text) {
        Notification.Builder builder = new Notification.Builder(app, "quiet").setSmallIcon(android.R.drawable.sym_def_app_icon);
        if (text != null) {
            builder.setContentTitle("From " + pkg).setContentText(text);
        }
        return new StatusBarNotification(pkg, pkg, id, null, 10000 + id, 0, builder.build(),
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private void grantNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationMonitorService.class).flattenToString());
    }

    private void installLauncherApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        resolve.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }

    private static long at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
