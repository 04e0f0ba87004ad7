package com.fentedex.powerclean.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.DownloadManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private static File file(String name, int bytes, long age) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
        f.setLastModified(System.currentTimeMillis() - age);
        return f;
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static String listTexts(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            sb.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        return sb.toString();
    }

    @Test
    public void listsDownloadsInDateSectionsAndDeletesCheckedSection() throws Exception {
        File doc = file("report.pdf", 2048, 0);
        File song = file("song.mp3", 4096, 0);
        File old = file("movie.mp4", 1024, 40L * 24 * 3600 * 1000);

        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        String shown = listTexts(list);
        assertTrue(shown, shown.contains("Today") && shown.contains("report.pdf") && shown.contains("song.mp3"));
        assertTrue(shown, shown.contains("movie.mp4") && shown.contains("2.00 KB"));
        assertTrue(shown.indexOf("Today") < shown.indexOf("movie.mp4"));

        // Checking the Today header checks both of its files.
        View header = list.getAdapter().getView(0, null, list);
        header.findViewById(R.id.check_layout).performClick();
        View button = activity.findViewById(R.id.delete_button);
        assertTrue(button.isEnabled());
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(doc.exists());
        assertFalse(song.exists());
        assertTrue(old.exists());
        shown = listTexts(list);
        assertFalse(shown, shown.contains("report.pdf"));
        assertTrue(shown, shown.contains("movie.mp4"));
    }

    @Test
    public void tabWithoutFilesShowsEmptyText() throws Exception {
        file("photo.jpg", 100, 0);
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent()).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        // Tab 2 holds documents; there are none.
        View page = activity.getSupportFragmentManager().getFragments().get(2).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals(activity.getString(R.string.downloads_not_found),
                ((TextView) page.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void checkingOneOfTwoFilesMarksTheSectionPartlyChecked() throws Exception {
        file("a.txt", 10, 0);
        file("b.txt", 10, 0);
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.check_layout).performClick();
        unnamed.ExpandableGroup today = (unnamed.ExpandableGroup) ((unnamed.DownloadListAdapter) list.getAdapter()).getItem(0, -1);
        assertEquals(1, today.getContent().type);
        list.getAdapter().getView(2, null, list).findViewById(R.id.check_layout).performClick();
        assertEquals(2, today.getContent().type);
    }

    @Test
    public void downloadedApkInstallsThroughTheFileProvider() throws Exception {
        file("game.apk", 500, 0);
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.fentedex.powerclean.fileprovider/external/Download/game.apk",
                install.getData().toString());
    }
}
