package com.fentedex.powerclean.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.JunkClearActivity;
import com.fentedex.powerclean.service.WarningTest;
import com.fentedex.powerclean.service.fentedexService;
import com.fentedex.powerclean.view.PinnedHeaderListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import unnamed.CacheRuleManager;
import unnamed.CleanContent;
import unnamed.CleanGroup;
import unnamed.ContentItem;
import unnamed.ExpandableCleanModel;
import unnamed.JunkApkDialog;
import unnamed.JunkCacheDetailDialog;
import unnamed.JunkListAdapter;
import unnamed.OtherSharedPrefs;
import unnamed.WhiteListManager;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private Context context;
    private File root;
    private ServiceController<fentedexService> service;

    @Before
    public void setUp() throws IOException {
        context = org.robolectric.RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // A file of the user's own in a folder of theirs, so neither is an empty folder.
        write(new File(root, "Stuff/notes.txt"), 10);
        // The apps whose caches the tests leave are installed before the app's service scans them.
        install("com.facebook.katana");
        install("com.instagram.android");
        // The service is up before the screen opens, as in the app.
        service = Robolectric.buildService(fentedexService.class).create();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Lets the cleaner finish stopping the last scan before the next test starts one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the service stops its monitors (the junk cleaner and cache rules among them).
        service.destroy();
        WhiteListManager.getInstance(context).unRegister();
    }

    @Test
    public void scanListsJunkByGroupThenCleanDeletesItAndShowsSpaceFreed() throws Exception {
        File cache = new File(root, "Android/data/com.facebook.katana/cache/img1");
        write(cache, 2000);
        // APKs saved while the app runs, outside the fixed APK folders: the service's file observer notes them.
        File apk = new File(root, "old.apk");
        write(apk, 3000);
        File saved = new File(root, "Stuff/saved.apk");
        write(saved, 400);
        for (int i = 0; i < 200 && !ApplicationEx.getInstance().getObserverApkList().containsAll(
                java.util.Arrays.asList(apk.getPath(), saved.getPath())); i++) {
            Thread.sleep(50);
        }
        File empty = new File(root, "emptydir");
        empty.mkdirs();
        File log = new File(root, "logs/app.log");
        write(log, 500);
        // Left behind by WPS Office, which is not installed.
        File residual = new File(root, ".kingsoftoffice/recent.dat");
        write(residual, 700);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied text"));

        // CircleDataFragment and MainPageFragment open the screen with a plain intent.
        ActivityController<JunkClearActivity> controller = Robolectric.buildActivity(JunkClearActivity.class,
                new Intent(context, JunkClearActivity.class)).setup();
        JunkClearActivity activity = controller.get();
        JunkListAdapter adapter = waitForScan(activity);

        ContentItem<CleanContent> app = find(adapter, 0, "com.facebook.katana");
        assertTrue(app instanceof ExpandableCleanModel);
        assertEquals(2000, app.getContent().size);
        assertEquals(3000, find(adapter, 1, apk.getPath()).getContent().size);
        assertEquals(400, find(adapter, 1, saved.getPath()).getContent().size);
        assertTrue(find(adapter, 3, null, empty.getPath()).getContent().emptyFolderPaths.contains(empty.getPath()));
        assertTrue(find(adapter, 3, null, log.getPath()).getContent().filePaths.contains(log.getPath()));
        assertEquals(700, find(adapter, 2, residual.getParent()).getContent().size);
        assertTrue(find(adapter, 3, null, null).getContent().isClipboard);

        // Tapping the APK opens its detail dialog.
        PinnedHeaderListView list = (PinnedHeaderListView) activity.findViewById(R.id.junk_list);
        ((PinnedHeaderListView.OnItemClickListener) list.getOnItemClickListener()).onItemClick(list, null, 1, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof JunkApkDialog);
        dialog.findViewById(R.id.cancel_button).performClick();

        // Unchecking the APK keeps it.
        int raw = 0;
        adapter.getCount();
        int oldApk = indexOf(adapter, 1, find(adapter, 1, apk.getPath()));
        while (adapter.getSectionForPosition(raw) != 1 || adapter.getPositionInSectionForPosition(raw) != oldApk) {
            raw++;
        }
        adapter.getView(raw, null, list).findViewById(R.id.package_selected).performClick();

        activity.findViewById(R.id.junk_clean_button).performClick();
        TextView result = (TextView) activity.findViewById(R.id.junk_result_text);
        waitFor(result);
        assertFalse(cache.exists());
        assertTrue(apk.exists());
        assertFalse(saved.exists());
        assertFalse(empty.exists());
        assertFalse(log.exists());
        assertFalse(residual.exists());
        assertTrue(new File(root, "Stuff/notes.txt").exists());
        assertEquals(activity.getString(R.string.junk_freed, unnamed.FileSizeUtil.valueToDiskSize(3600)),
                result.getText().toString());
        controller.pause().stop().destroy();

        // Right after the clean the day check posts no junk reminder, on a device where warnings
        // may show and whose user scanned for viruses today (so that reminder waits).
        TimeZone zone = TimeZone.getDefault();
        WarningTest.warningReady();
        OtherSharedPrefs.put(context, "last_use_antivirus_time", System.currentTimeMillis());
        context.sendBroadcast(new Intent("android.intent.action.DAY_SCHEDULED_CHECK"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 60 && shadowOf(nm).getNotification(2) == null; i++) {
            Thread.sleep(50);
        }
        TimeZone.setDefault(zone);
        Notification n = shadowOf(nm).getNotification(2);
        assertTrue(n == null || shadowOf(n.contentIntent).getSavedIntent().getIntExtra("goto_activity", 0) != 11);
    }

    @Test
    public void whitelistedCacheIsNotListedOnTheNextScan() throws Exception {
        File cache = new File(root, "Android/data/com.instagram.android/cache/x");
        write(cache, 1000);

        ActivityController<JunkClearActivity> controller = Robolectric.buildActivity(JunkClearActivity.class,
                new Intent(context, JunkClearActivity.class)).setup();
        JunkClearActivity activity = controller.get();
        JunkListAdapter adapter = waitForScan(activity);
        ContentItem<CleanContent> app = find(adapter, 0, "com.instagram.android");
        PinnedHeaderListView list = (PinnedHeaderListView) activity.findViewById(R.id.junk_list);
        PinnedHeaderListView.OnItemClickListener clicks = (PinnedHeaderListView.OnItemClickListener) list.getOnItemClickListener();
        // Tapping the app expands its folders; tapping a folder opens its dialog.
        clicks.onItemClick(list, null, 0, indexOf(adapter, 0, app), 0);
        int raw = 0;
        adapter.getCount();
        while (adapter.getSubitemPositionInSectionAndItemForPosition(raw) < 0) {
            raw++;
        }
        clicks.onItemClick(list, null, raw, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof JunkCacheDetailDialog);
        TextView whitelist = (TextView) dialog.findViewById(R.id.junk_ignore_text);
        assertEquals(activity.getString(R.string.junk_cache_whitelist_act), whitelist.getText().toString());
        whitelist.performClick();
        assertEquals(-1, indexOf(adapter, 0, app));
        controller.destroy();

        controller = Robolectric.buildActivity(JunkClearActivity.class, new Intent(context, JunkClearActivity.class)).setup();
        adapter = waitForScan(controller.get());
        assertNull(find(adapter, 0, "com.instagram.android"));
        assertTrue(cache.exists());
        controller.destroy();
    }

    @Test
    public void orphanGameDataUnderSystemDataIsListedWithoutADataBuildFolder() throws Exception {
        File orphan = new File(root, "system/data/com.0123456789abcdef0123456789abcdef");
        write(new File(orphan, "level.dat"), 600);
        ActivityController<JunkClearActivity> controller = Robolectric.buildActivity(JunkClearActivity.class,
                new Intent(context, JunkClearActivity.class)).setup();
        assertNotNull(find(waitForScan(controller.get()), 0, orphan.getPath()));
        controller.destroy();
    }

    @Test
    public void withNothingToCleanTheScreenSaysSo() throws Exception {
        ActivityController<JunkClearActivity> controller = Robolectric.buildActivity(JunkClearActivity.class,
                new Intent(context, JunkClearActivity.class)).setup();
        JunkClearActivity activity = controller.get();
        TextView result = (TextView) activity.findViewById(R.id.junk_result_text);
        waitFor(result);
        assertEquals(activity.getString(R.string.junk_none), result.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.junk_clean_button).getVisibility());
        controller.destroy();
    }

    @Test
    public void shippedRuleFileParsesIntoCacheResidualAndApkRules() throws InterruptedException {
        // The service loads the shipped rules when it starts.
        for (int i = 0; i < 200 && !service.get().isDBLoadingFinished(); i++) {
            Thread.sleep(50);
        }
        CacheRuleManager rules = service.get().getCacheDatabase();
        assertEquals("/Android/data/com.facebook.katana/cache",
                rules.getCachesMap().get("com.facebook.katana").get(0).path);
        // Type 2 rules are kept apart from the scanned cache rules.
        assertNull(rules.getCachesMap().get("com.spotify.music"));
        assertEquals("com.UCMobile.intl", rules.getResidualMap().get("UCDownloads").get(0).label);
        assertTrue(rules.getApkScanPathConstantList().contains("/apk"));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    private static JunkListAdapter waitForScan(JunkClearActivity activity) throws InterruptedException {
        View button = activity.findViewById(R.id.junk_clean_button);
        View result = activity.findViewById(R.id.junk_result_text);
        for (int i = 0; i < 600 && !button.isEnabled() && result.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        PinnedHeaderListView list = (PinnedHeaderListView) activity.findViewById(R.id.junk_list);
        return (JunkListAdapter) list.getAdapter();
    }

    private static void waitFor(View view) throws InterruptedException {
        for (int i = 0; i < 600 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    private static ContentItem<CleanContent> find(JunkListAdapter adapter, int section, String packageOrPath) {
        return find(adapter, section, packageOrPath, null);
    }

    /**
     * The entry of the section whose package or path is the given one, or whose path lists hold
     * the given path; with neither, the clipboard entry.
     */
    private static ContentItem<CleanContent> find(JunkListAdapter adapter, int section, String packageOrPath, String listed) {
        CleanGroup group = (CleanGroup) adapter.getItem(section, -1, -1);
        for (ContentItem<CleanContent> item : group.getItems()) {
            CleanContent c = item.getContent();
            if (packageOrPath != null && (packageOrPath.equals(c.packageName) || packageOrPath.equals(c.path))) {
                return item;
            }
            if (packageOrPath == null && listed == null && c.isClipboard) {
                return item;
            }
            if (listed != null && ((c.folderPaths != null && c.folderPaths.contains(listed))
                    || (c.filePaths != null && c.filePaths.contains(listed)))) {
                return item;
            }
        }
        return null;
    }

    private static int indexOf(JunkListAdapter adapter, int section, ContentItem<CleanContent> item) {
        return ((CleanGroup) adapter.getItem(section, -1, -1)).getItems().indexOf(item);
    }
}
