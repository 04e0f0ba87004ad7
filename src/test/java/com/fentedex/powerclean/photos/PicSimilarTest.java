package com.fentedex.powerclean.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.DetailSimilarImageActivity;
import com.fentedex.powerclean.activity.FileRecycleNewActivity;
import com.fentedex.powerclean.activity.PicSimilarActivity;
import com.fentedex.powerclean.view.PinnedHeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import unnamed.FileItem;
import unnamed.SimilarPicGroup;
import unnamed.SimilarPicture;
import unnamed.WhatsAppRecycleResultFragment;

@RunWith(RobolectricTestRunner.class)
public class PicSimilarTest {

    private final File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

    @Before
    public void forgetScanner() throws Exception {
        PhotoFiles.forgetScanner();
    }

    @Test
    public void similarPairsAreFoundDeletedIntoTheBinAndRestored() throws Exception {
        File a1 = PhotoFiles.ramp(dcim, "a1.png", true, 0);
        PhotoFiles.ramp(dcim, "a2.png", true, 4);
        File b1 = PhotoFiles.ramp(dcim, "b1.png", false, 0);
        File b2 = PhotoFiles.ramp(dcim, "b2.png", false, 4);

        final PicSimilarActivity similar = Robolectric.buildActivity(PicSimilarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PicSimilarActivity.class)).setup().get();
        final ListView list = (ListView) similar.findViewById(R.id.list);
        PhotoFiles.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());

        // Each pair comes with all but its largest picture checked; the boxes leave only b2 checked.
        for (int i = 0; i < 2; i++) {
            List<SimilarPicture> pics = ((SimilarPicGroup) list.getAdapter().getItem(i)).getSamePics();
            GridView grid = (GridView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_grid_view);
            for (int j = 0; j < pics.size(); j++) {
                assertEquals(!pics.get(j).isBestPicture(), pics.get(j).isChecked());
                if (pics.get(j).isChecked() != pics.get(j).getFilePath().equals(b2.getPath())) {
                    grid.getAdapter().getView(j, null, grid).findViewById(R.id.rl_check).performClick();
                }
            }
        }
        assertEquals(similar.getString(R.string.similar_delete_count, 1),
                ((TextView) similar.findViewById(R.id.bottom_button)).getText().toString());
        similar.findViewById(R.id.bottom_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_button).performClick();
        PhotoFiles.waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(b2.exists());
        assertTrue(a1.exists() && b1.exists());

        // The bin lists it and restores it to its path.
        final FileRecycleNewActivity bin = Robolectric.buildActivity(FileRecycleNewActivity.class).setup().get();
        final WhatsAppRecycleResultFragment photos = (WhatsAppRecycleResultFragment)
                bin.getSupportFragmentManager().getFragments().get(0);
        PhotoFiles.waitFor(() -> photos.getList().size() == 1);
        // The group starts open: its row is the picture, checked by its box.
        PinnedHeaderListView rows = (PinnedHeaderListView) photos.getView().findViewById(R.id.file_list_pinned);
        assertEquals(2, rows.getAdapter().getCount());
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.check_layout).performClick();
        assertEquals(2, photos.getList().get(0).getChecked());
        bin.findViewById(R.id.restore_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        PhotoFiles.waitFor(() -> photos.getList().isEmpty());
        assertTrue(b2.exists());
    }

    @Test
    public void deletingForGoodRemovesTheStoredCopy() throws Exception {
        File pic = PhotoFiles.ramp(dcim, "c.png", true, 0);
        assertTrue(unnamed.RecycleStore.storeFile(RuntimeEnvironment.getApplication(), pic.getPath()));
        assertTrue(pic.delete());

        FileRecycleNewActivity bin = Robolectric.buildActivity(FileRecycleNewActivity.class).setup().get();
        final WhatsAppRecycleResultFragment photos = (WhatsAppRecycleResultFragment)
                bin.getSupportFragmentManager().getFragments().get(0);
        PhotoFiles.waitFor(() -> photos.getList().size() == 1);
        FileItem stored = photos.getList().get(0).getList().get(0);
        stored.setChecked(true);
        bin.findViewById(R.id.delete_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // OK does nothing until the warning box is ticked.
        confirm.findViewById(R.id.ok_button).performClick();
        assertTrue(new File(stored.getFilePath()).exists());
        confirm.findViewById(R.id.check_layout).performClick();
        confirm.findViewById(R.id.ok_button).performClick();
        PhotoFiles.waitFor(() -> photos.getList().isEmpty());
        assertFalse(new File(stored.getFilePath()).exists());
        assertFalse(pic.exists());
        assertEquals(View.VISIBLE, photos.getView().findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aPictureOpensFullSizeAndItsCheckComesBack() throws Exception {
        File a1 = PhotoFiles.ramp(dcim, "a1.png", true, 0);
        PhotoFiles.ramp(dcim, "a2.png", true, 4);
        PicSimilarActivity similar = Robolectric.buildActivity(PicSimilarActivity.class).setup().get();
        final ListView list = (ListView) similar.findViewById(R.id.list);
        PhotoFiles.waitFor(() -> list.getAdapter().getCount() == 1);
        SimilarPicture first = ((SimilarPicGroup) list.getAdapter().getItem(0)).getSamePics().get(0);
        assertEquals(a1.getPath(), first.getFilePath());
        GridView grid = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_grid_view);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        Intent open = shadowOf(similar).getNextStartedActivity();
        assertEquals(DetailSimilarImageActivity.class.getName(), open.getComponent().getClassName());

        boolean wasChecked = first.isChecked();
        DetailSimilarImageActivity detail = Robolectric.buildActivity(DetailSimilarImageActivity.class, open).setup().get();
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.position_text)).getText().toString());
        detail.findViewById(R.id.check_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!wasChecked, first.isChecked());
    }

    @Test
    public void withNoPicturesTheScreenSaysNoneFound() throws Exception {
        PicSimilarActivity similar = Robolectric.buildActivity(PicSimilarActivity.class).setup().get();
        final TextView message = (TextView) similar.findViewById(R.id.scan_text);
        final String none = similar.getString(R.string.similar_not_found);
        PhotoFiles.waitFor(() -> none.contentEquals(message.getText()));
        assertEquals(View.VISIBLE, message.getVisibility());
    }
}
