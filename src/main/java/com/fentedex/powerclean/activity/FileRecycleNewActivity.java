package com.fentedex.powerclean.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.BusBeanList;
import unnamed.FileGroup;
import unnamed.FileItem;
import unnamed.FileScanner;
import unnamed.RecycleDoneEvent;
import unnamed.RecyclePicDialog;
import unnamed.RecycleProgressDialog;
import unnamed.RecycleStore;
import unnamed.RecycleTipsDialog;
import unnamed.RefreshableFragment;
import unnamed.ToastUtils;
import unnamed.TypedDataGroup;
import unnamed.WhatsAppRecycleResultFragment;
import unnamed.WhatsAppRecycleScanFragment;

/**
 * The recycle bin: restores deleted pictures or deletes them for good. The Photos tab lists the
 * similar-photos bin (store type 0), the WhatsApp tab the files WhatsApp clean moved out (type 1).
 */
public class FileRecycleNewActivity extends BaseActivity implements View.OnClickListener {

    private WhatsAppRecycleResultFragment photoFragment;
    private WhatsAppRecycleScanFragment whatsAppFragment;
    /** The store type of the shown tab. */
    private int currentType = 0;
    /** The store type the running restore or delete works on. */
    private int workingType = 0;
    private RecycleProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_recycle);
        setTitle(R.string.title_file_recycle);
        EventBus.getDefault().register(this);

        photoFragment = new WhatsAppRecycleResultFragment();
        whatsAppFragment = new WhatsAppRecycleScanFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, photoFragment)
                .add(R.id.fragment_container, whatsAppFragment)
                .hide(whatsAppFragment)
                .commit();

        findViewById(R.id.tab_photos).setOnClickListener(this);
        findViewById(R.id.tab_whatsapp).setOnClickListener(this);
        findViewById(R.id.restore_button).setOnClickListener(this);
        findViewById(R.id.delete_button).setOnClickListener(this);
        showTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Called by the WhatsApp tab once its list is ready; the result fills both tabs. */
    public void startScan() {
        FileScanner.initInstance(getApplication()).scanOfFile();
    }

    public void onEventMainThread(BusBeanList result) {
        for (TypedDataGroup group : result.getBusBean()) {
            if (group.getType() == 0) {
                photoFragment.scanFinish(group.getaDataList());
            } else {
                whatsAppFragment.scanFinish(group.getaDataList());
            }
        }
    }

    /** A restore or delete has finished: the tab drops the checked files. */
    public void onEventMainThread(RecycleDoneEvent done) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        getFragment(workingType).refreshData(workingType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_photos:
                showTab(0);
                break;
            case R.id.tab_whatsapp:
                showTab(1);
                break;
            case R.id.restore_button: {
                final List<FileItem> items = getCheckedItems();
                if (items.isEmpty()) {
                    ToastUtils.showToast(this, getString(R.string.select_one_file));
                    break;
                }
                Context context = this;
                if (getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE)
                        .getBoolean("junkclean_not_ask_again", false)) {
                    restore(items);
                } else {
                    RecycleTipsDialog tips = new RecycleTipsDialog(context);
                    tips.setListener(new RecycleTipsDialog.SureListener() {
                        @Override
                        public void onSure() {
                            restore(items);
                        }
                    });
                    tips.show();
                }
                break;
            }
            case R.id.delete_button: {
                List<FileItem> items = getCheckedItems();
                if (items.isEmpty()) {
                    ToastUtils.showToast(this, getString(R.string.select_one_file));
                    break;
                }
                RecyclePicDialog dialog = new RecyclePicDialog(this, items);
                dialog.setListener(new RecyclePicDialog.DeletePicListener() {
                    @Override
                    public void onDeletePic(List<FileItem> items) {
                        delete(items);
                    }
                });
                dialog.show();
                break;
            }
        }
    }

    private void showTab(int type) {
        currentType = type;
        getSupportFragmentManager().beginTransaction()
                .show(getFragment(type))
                .hide(getFragment(1 - type))
                .commit();
        ((TextView) findViewById(R.id.tab_photos)).setTextColor(getResources().getColor(
                type == 0 ? R.color.white : R.color.gray));
        ((TextView) findViewById(R.id.tab_whatsapp)).setTextColor(getResources().getColor(
                type == 1 ? R.color.white : R.color.gray));
    }

    private RefreshableFragment getFragment(int type) {
        return type == 0 ? photoFragment : whatsAppFragment;
    }

    private List<FileItem> getCheckedItems() {
        List<FileGroup> groups = currentType == 0 ? photoFragment.getList() : whatsAppFragment.getList();
        List<FileItem> items = new ArrayList<FileItem>();
        for (FileGroup group : groups) {
            for (FileItem item : group.getList()) {
                if (item.isChecked()) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    private void restore(final List<FileItem> items) {
        workingType = currentType;
        progressDialog = new RecycleProgressDialog(this, 1);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RecycleStore.recoverFiles(getApplicationContext(), items, workingType);
            }
        }).start();
    }

    private void delete(final List<FileItem> items) {
        workingType = currentType;
        progressDialog = new RecycleProgressDialog(this, 2);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RecycleStore.deleteFiles(getApplicationContext(), items, workingType);
                EventBus.getDefault().post(new RecycleDoneEvent());
            }
        }).start();
    }
}
