package com.fentedex.powerclean.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.FileRecycleNewActivity;
import com.fentedex.powerclean.savespace.whatsapp.SpecialCleanActivity;
import com.fentedex.powerclean.savespace.whatsapp.SpecialCleanGridViewActivity;
import com.fentedex.powerclean.savespace.whatsapp.SpecialCleanSentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.WhatsAppRecycleScanFragment;

@RunWith(RobolectricTestRunner.class)
public class SpecialCleanTest {

    private final File media = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");

    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private SpecialCleanActivity open() throws Exception {
        final SpecialCleanActivity clean = Robolectric.buildActivity(SpecialCleanActivity.class,
                new Intent().putExtra("packageName", "com.whatsapp")).setup().get();
        final TextView message = (TextView) clean.findViewById(R.id.scan_text);
        final String scanning = clean.getString(R.string.scanning);
        PhotoFiles.waitFor(() -> !scanning.contentEquals(message.getText()));
        return clean;
    }

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void imagesAreListedDeletedAndTheSpaceFreedShown() throws Exception {
        File received = write(new File(media, "WhatsApp Images"), "IMG-1.jpg", 3072);
        File sent = write(new File(media, "WhatsApp Images/Sent"), "IMG-2.jpg", 1024);
        write(new File(media, "WhatsApp Documents"), "a.pdf", 2048);

        SpecialCleanActivity clean = open();
        ListView categories = (ListView) clean.findViewById(R.id.list);
        assertEquals("4.00 KB", rowText(categories, 0, R.id.category_size));
        assertEquals("2.00 KB", rowText(categories, 3, R.id.category_size));
        assertEquals("0 B", rowText(categories, 1, R.id.category_size));

        categories.performItemClick(null, 0, 0);
        Intent next = shadowOf(clean).getNextStartedActivity();
        assertEquals(SpecialCleanGridViewActivity.class.getName(), next.getComponent().getClassName());
        SpecialCleanGridViewActivity grid = Robolectric.buildActivity(SpecialCleanGridViewActivity.class, next).setup().get();
        ListView list = (ListView) grid.findViewById(R.id.list);
        // Today's section: open it, then check all of it.
        list.performItemClick(null, 0, 0);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.check_layout).performClick();

        grid.findViewById(R.id.bottom_button).performClick();
        final Dialog confirm = ShadowDialog.getLatestDialog();
        PhotoFiles.waitFor(() -> confirm.findViewById(R.id.ok_button).hasOnClickListeners());
        confirm.findViewById(R.id.ok_button).performClick();

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("4.0", ((TextView) result.findViewById(R.id.size_text)).getText().toString());
        assertEquals(clean.getString(R.string.kb), ((TextView) result.findViewById(R.id.unit_text)).getText().toString());
        PhotoFiles.waitFor(() -> !received.exists() && !sent.exists());
        assertEquals("0 B", rowText(categories, 0, R.id.category_size));

        // The files went to the recycle bin's WhatsApp tab.
        PhotoFiles.forgetScanner();
        FileRecycleNewActivity bin = Robolectric.buildActivity(FileRecycleNewActivity.class).setup().get();
        bin.findViewById(R.id.tab_whatsapp).performClick();
        final WhatsAppRecycleScanFragment moved = (WhatsAppRecycleScanFragment)
                bin.getSupportFragmentManager().getFragments().get(1);
        PhotoFiles.waitFor(() -> moved.getList().size() == 1);
        assertEquals(2, moved.getList().get(0).getList().size());
    }

    @Test
    public void documentsSplitIntoReceivedAndSent() throws Exception {
        File received = write(new File(media, "WhatsApp Documents"), "a.pdf", 2048);
        File sent = write(new File(media, "WhatsApp Documents/Sent"), "b.pdf", 1024);

        SpecialCleanActivity clean = open();
        ((ListView) clean.findViewById(R.id.list)).performItemClick(null, 3, 3);
        Intent next = shadowOf(clean).getNextStartedActivity();
        assertEquals(SpecialCleanSentActivity.class.getName(), next.getComponent().getClassName());
        SpecialCleanSentActivity files = Robolectric.buildActivity(SpecialCleanSentActivity.class, next).setup().get();
        // Page 0 holds the received files, page 1 the sent ones, each in date sections.
        ListView receivedList = (ListView) files.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        assertEquals(2, receivedList.getAdapter().getCount());
        assertEquals("a.pdf", rowText(receivedList, 1, R.id.item_name));
        ((ViewPager) files.findViewById(R.id.pager)).setCurrentItem(1);
        View sentPage = files.getSupportFragmentManager().getFragments().get(1).getView();
        ListView sentList = (ListView) sentPage.findViewById(R.id.list);
        assertEquals("b.pdf", rowText(sentList, 1, R.id.item_name));
        sentList.getAdapter().getView(1, null, sentList).findViewById(R.id.check_layout).performClick();
        assertEquals(files.getString(R.string.pm_task_remove) + " 1.00 KB",
                ((TextView) files.findViewById(R.id.bottom_button)).getText().toString());
        files.findViewById(R.id.bottom_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(View.VISIBLE, sentPage.findViewById(R.id.empty_view).getVisibility());
        PhotoFiles.waitFor(() -> !sent.exists());
        assertTrue(received.exists());
        assertEquals("1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.size_text)).getText().toString());
    }

    @Test
    public void filesStayListedAfterTheScreenTurns() throws Exception {
        write(new File(media, "WhatsApp Images"), "IMG-1.jpg", 1024);
        write(new File(media, "WhatsApp Documents"), "a.pdf", 2048);

        SpecialCleanActivity clean = open();
        ((ListView) clean.findViewById(R.id.list)).performItemClick(null, 0, 0);
        ActivityController<SpecialCleanGridViewActivity> grid =
                Robolectric.buildActivity(SpecialCleanGridViewActivity.class, shadowOf(clean).getNextStartedActivity()).setup();
        grid.recreate();
        ListView images = (ListView) grid.get().findViewById(R.id.list);
        images.performItemClick(null, 0, 0);
        assertEquals(2, images.getAdapter().getCount());
        grid.pause().stop().destroy();

        ((ListView) clean.findViewById(R.id.list)).performItemClick(null, 3, 3);
        ActivityController<SpecialCleanSentActivity> controller =
                Robolectric.buildActivity(SpecialCleanSentActivity.class, shadowOf(clean).getNextStartedActivity()).setup();
        controller.recreate();
        SpecialCleanSentActivity files = controller.get();
        ListView receivedList = (ListView) files.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        assertEquals("a.pdf", rowText(receivedList, 1, R.id.item_name));
        receivedList.getAdapter().getView(1, null, receivedList).findViewById(R.id.check_layout).performClick();
        assertEquals(files.getString(R.string.pm_task_remove) + " 2.00 KB",
                ((TextView) files.findViewById(R.id.bottom_button)).getText().toString());
    }

    @Test
    public void aacAudioIsCounted() throws Exception {
        write(new File(media, "WhatsApp Audio"), "song.aac", 1024);

        SpecialCleanActivity clean = open();
        assertEquals("1.00 KB", rowText((ListView) clean.findViewById(R.id.list), 2, R.id.category_size));
    }

    @Test
    public void withNoWhatsAppFolderThereIsNothingToClean() throws Exception {
        SpecialCleanActivity clean = open();
        assertEquals(clean.getString(R.string.whatsapp_nothing),
                ((TextView) clean.findViewById(R.id.scan_text)).getText().toString());
        assertFalse(clean.findViewById(R.id.list).isShown());
    }
}
