package com.fentedex.powerclean.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.BitmapUtils;
import unnamed.PictureCheckChangedEvent;
import unnamed.PathCheckItem;
import unnamed.PicDeleteDialog;
import unnamed.ProgressCounter;
import unnamed.RecycleProgressDialog;
import unnamed.RecycleStore;
import unnamed.SimilarGroupAdapter;
import unnamed.SimilarPicGroup;
import unnamed.SimilarPicture;
import unnamed.ToastUtils;

/** Similar photos: finds groups of similar pictures and deletes the chosen ones into the recycle bin. */
public class PicSimilarActivity extends BaseActivity {

    /** Pictures whose difference hashes differ in at most this many of their 64 bits are similar. */
    public static final int SIMILAR_DISTANCE = 10;
    private static final String ACTION_PICTURE = "com.powerclean.fentedex.similar.picture";

    private List<SimilarPicGroup> groups = new ArrayList<SimilarPicGroup>();
    private SimilarGroupAdapter adapter;
    private ListView listView;
    private TextView messageText;
    private ButtonFillet deleteButton;
    private RecycleProgressDialog progressDialog;

    /** Check changes made on the detail screen, matched by path. */
    private BroadcastReceiver detailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PathCheckItem item = (PathCheckItem) intent.getSerializableExtra("image_intent");
            for (SimilarPicGroup group : groups) {
                for (SimilarPicture picture : group.getSamePics()) {
                    if (picture.getFilePath().equals(item.getPath())) {
                        picture.setChecked(item.isCheck());
                    }
                }
            }
            adapter.notifyDataSetChanged();
            updateDeleteButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_similar);
        setTitle(R.string.title_pic_similar);
        listView = (ListView) findViewById(R.id.list);
        messageText = (TextView) findViewById(R.id.scan_text);
        deleteButton = (ButtonFillet) findViewById(R.id.bottom_button);
        adapter = new SimilarGroupAdapter(this, groups, listView);
        listView.setAdapter(adapter);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        deleteButton.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
        DetailSimilarImageActivity.addCallback(this, detailReceiver, ACTION_PICTURE);
        startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DetailSimilarImageActivity.removeCallback(this, detailReceiver);
    }

    /** A picture's check was toggled in the grid. */
    public void onEventMainThread(PictureCheckChangedEvent event) {
        updateDeleteButton();
    }

    private void startScan() {
        messageText.setText(R.string.similar_scanning);
        messageText.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SimilarPicGroup> found = findGroups(collectPictures());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        groups.clear();
                        groups.addAll(found);
                        showGroups();
                    }
                });
            }
        }).start();
    }

    private void showGroups() {
        adapter.notifyDataSetChanged();
        if (groups.isEmpty()) {
            messageText.setText(R.string.similar_not_found);
            messageText.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        deleteButton.setText(getString(R.string.similar_delete_count, getCheckedPictures().size()));
    }

    private List<SimilarPicture> getCheckedPictures() {
        List<SimilarPicture> checked = new ArrayList<SimilarPicture>();
        for (SimilarPicGroup group : groups) {
            for (SimilarPicture picture : group.getSamePics()) {
                if (picture.isChecked()) {
                    checked.add(picture);
                }
            }
        }
        return checked;
    }

    private void confirmDelete() {
        List<SimilarPicture> checked = getCheckedPictures();
        if (checked.isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.select_one_file));
            return;
        }
        PicDeleteDialog dialog = new PicDeleteDialog(this, checked);
        dialog.setListener(new PicDeleteDialog.OnDeletePicListener() {
            @Override
            public void onDeletePic(List<SimilarPicture> pictures, boolean dialogFlag) {
                deletePictures(pictures, dialogFlag);
            }
        });
        dialog.show();
    }

    /** Deletes the pictures, first copying each into the recycle bin when toRecycle is set. */
    private void deletePictures(final List<SimilarPicture> pictures, final boolean toRecycle) {
        progressDialog = new RecycleProgressDialog(this, 2);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SimilarPicture> deleted = new ArrayList<SimilarPicture>();
                int index = 1;
                for (SimilarPicture picture : pictures) {
                    String path = picture.getFilePath();
                    // A picture that could not be kept in the bin is not deleted.
                    if (toRecycle && !RecycleStore.storeFile(getApplicationContext(), path)) {
                        continue;
                    }
                    if (new File(path).delete()) {
                        deleted.add(picture);
                        try {
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "= ?", new String[]{path});
                        } catch (Exception e) {
                        }
                    }
                    ProgressCounter counter = new ProgressCounter();
                    counter.setCurrent(index++);
                    counter.setTotal(pictures.size());
                    EventBus.getDefault().post(counter);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        removePictures(deleted);
                        showGroups();
                    }
                });
            }
        }).start();
    }

    /** Takes the pictures out of their groups; a group left with one picture is no longer shown. */
    private void removePictures(List<SimilarPicture> deleted) {
        Iterator<SimilarPicGroup> it = groups.iterator();
        while (it.hasNext()) {
            SimilarPicGroup group = it.next();
            group.getSamePics().removeAll(deleted);
            if (group.getSamePics().size() < 2) {
                it.remove();
            }
        }
    }

    /** The pictures under DCIM and Pictures, each with its size, date, orientation and hash. */
    private List<SimilarPicture> collectPictures() {
        List<File> files = new ArrayList<File>();
        listPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        listPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        List<SimilarPicture> pictures = new ArrayList<SimilarPicture>();
        for (File file : files) {
            Long hash = BitmapUtils.differenceHash(file.getPath());
            if (hash == null) {
                continue;
            }
            SimilarPicture picture = new SimilarPicture();
            picture.setFilePath(file.getPath());
            picture.setSize(file.length());
            picture.setDate(file.lastModified());
            picture.setHash(hash);
            try {
                picture.setOrientation(new ExifInterface(file.getPath()).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
            } catch (Exception e) {
            }
            pictures.add(picture);
        }
        return pictures;
    }

    private static void listPictures(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                listPictures(child, out);
            } else if (RecycleStore.isRecycleFile(child.getPath())) {
                out.add(child);
            }
        }
    }

    /**
     * Groups pictures, oldest first, with every later picture whose hash is within
     * SIMILAR_DISTANCE of the group's first. Only groups of two or more are kept; in each the
     * largest file is marked best and the others come checked for deletion.
     */
    private static List<SimilarPicGroup> findGroups(List<SimilarPicture> pictures) {
        List<SimilarPicture> sorted = new ArrayList<SimilarPicture>(pictures);
        Collections.sort(sorted, new Comparator<SimilarPicture>() {
            @Override
            public int compare(SimilarPicture a, SimilarPicture b) {
                return a.getDate() < b.getDate() ? -1 : (a.getDate() == b.getDate() ? 0 : 1);
            }
        });
        List<SimilarPicGroup> result = new ArrayList<SimilarPicGroup>();
        boolean[] used = new boolean[sorted.size()];
        for (int i = 0; i < sorted.size(); i++) {
            if (used[i]) {
                continue;
            }
            List<SimilarPicture> same = new ArrayList<SimilarPicture>();
            same.add(sorted.get(i));
            for (int j = i + 1; j < sorted.size(); j++) {
                if (!used[j] && BitmapUtils.hashDistance(sorted.get(i).getHash(), sorted.get(j).getHash())
                        <= SIMILAR_DISTANCE) {
                    used[j] = true;
                    same.add(sorted.get(j));
                }
            }
            if (same.size() < 2) {
                continue;
            }
            SimilarPicture best = same.get(0);
            for (SimilarPicture picture : same) {
                if (picture.getSize() > best.getSize()) {
                    best = picture;
                }
            }
            for (SimilarPicture picture : same) {
                picture.setBestPicture(picture == best);
                picture.setChecked(picture != best);
            }
            SimilarPicGroup group = new SimilarPicGroup();
            group.setTimeName(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(same.get(0).getDate())));
            group.setSamePics(same);
            result.add(group);
        }
        return result;
    }
}
