package com.fentedex.powerclean.antivirus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.activity.BaseActivity;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.PinnedHeaderListView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AntivirusDao;
import unnamed.BackgroundExecutor;
import unnamed.ContentItem;
import unnamed.NotificationDbManager;
import unnamed.ItemDaoFactory;
import unnamed.OtherSharedPrefs;
import unnamed.RemoteConfigManager;
import unnamed.VirusAppInfo;
import unnamed.VirusDbUpdateDialog;
import unnamed.VirusGroup;
import unnamed.VirusGroupInfo;
import unnamed.VirusSectionAdapter;

/**
 * Antivirus: hashes the APK of every installed user app and looks the md5 up in antivirus_table.
 * Findings are listed in a high-risk and a suspicious section; checked apps can be uninstalled
 * through the system uninstaller or ignored (kept in the "antivirus_ignore" preferences).
 */
public class AntivirusActivity extends BaseActivity {

    /** Rows scoring at least this go into the high-risk section. */
    public static final int HIGH_RISK_SCORE = 60;
    /** Plain signature rows shipped with the app: md5,pkg_name,score,virus_name per line. */
    public static final String VIRUS_ASSET = "virus_db.txt";

    private TextView statusText;
    private View actionLayout;
    private PinnedHeaderListView listView;
    private VirusSectionAdapter adapter;
    private ArrayList<VirusGroup> groups = new ArrayList<VirusGroup>();
    private AntivirusDao dao;
    private int cleanCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antivirus);
        setTitle(R.string.title_antivirus);
        statusText = (TextView) findViewById(R.id.antivirus_status);
        actionLayout = findViewById(R.id.antivirus_actions);
        listView = (PinnedHeaderListView) findViewById(R.id.antivirus_list);
        findViewById(R.id.antivirus_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallSelected();
            }
        });
        findViewById(R.id.antivirus_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ignoreSelected();
            }
        });

        NotificationDbManager.init(getApplicationContext());
        dao = (AntivirusDao) ItemDaoFactory.getInstance().createItemDao(4);
        startScan();
        checkDbUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Apps the system uninstaller removed meanwhile leave the list.
        if (adapter != null) {
            for (ContentItem<VirusAppInfo> item : allItems()) {
                if (!isInstalled(item.getContent().getPkgName())) {
                    adapter.remove(item);
                }
            }
            showResult();
        }
    }

    private void startScan() {
        statusText.setText(R.string.antivirus_scanning);
        final Context context = getApplicationContext();
        BackgroundExecutor.run(new Runnable() {
            @Override
            public void run() {
                if (dao.findAllItems().isEmpty()) {
                    importSignatures(context, dao);
                }
                final ArrayList<VirusGroup> found = scan(context, dao);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onScanDone(found);
                    }
                });
            }
        });
    }

    private void onScanDone(ArrayList<VirusGroup> found) {
        if (isFinishing()) {
            return;
        }
        groups = found;
        adapter = new VirusSectionAdapter(this, groups);
        listView.setAdapter(adapter);
        OtherSharedPrefs.put(this, "last_use_antivirus_time", System.currentTimeMillis());
        showResult();
    }

    private void showResult() {
        int threats = adapter.getTotalCount();
        if (threats == 0) {
            statusText.setText(R.string.antivirus_safe);
            actionLayout.setVisibility(View.GONE);
        } else {
            statusText.setText(getString(R.string.antivirus_found, threats, cleanCount));
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hashes each installed user app (this app and ignored ones aside) and sorts the matches into
     * sections by score. Sets cleanCount to the apps without a match.
     */
    ArrayList<VirusGroup> scan(Context context, AntivirusDao dao) {
        Map<String, VirusAppInfo> signatures = new HashMap<String, VirusAppInfo>();
        for (VirusAppInfo row : dao.findAllItems()) {
            signatures.put(row.getMd5(), row);
        }
        SharedPreferences ignored = ignorePrefs(context);
        PackageManager pm = context.getPackageManager();
        VirusGroup high = newGroup(context.getString(R.string.antivirus_group_high));
        VirusGroup low = newGroup(context.getString(R.string.antivirus_group_low));
        int clean = 0;
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())
                    || ignored.contains(info.packageName)) {
                continue;
            }
            VirusAppInfo row = signatures.get(fileMd5(app.sourceDir));
            if (row == null) {
                clean++;
                continue;
            }
            VirusAppInfo hit = new VirusAppInfo();
            hit.setPackageInfo(info);
            hit.setPkgName(info.packageName);
            hit.setAppName(pm.getApplicationLabel(app).toString());
            hit.setMd5(row.getMd5());
            hit.setScore(row.getScore());
            hit.setVirus_name(row.getVirus_name());
            hit.setChecked(true);
            ContentItem<VirusAppInfo> item = new ContentItem<VirusAppInfo>();
            item.setContent(hit);
            (row.getScore() >= HIGH_RISK_SCORE ? high : low).add(item);
        }
        cleanCount = clean;
        ArrayList<VirusGroup> result = new ArrayList<VirusGroup>();
        for (VirusGroup group : new VirusGroup[]{high, low}) {
            if (!group.getItems().isEmpty()) {
                group.getContent().itemCount = group.getItems().size();
                group.getContent().checkState = 2;
                result.add(group);
            }
        }
        return result;
    }

    private static VirusGroup newGroup(String name) {
        VirusGroup group = new VirusGroup();
        VirusGroupInfo info = new VirusGroupInfo();
        info.groupName = name;
        info.expanded = true;
        group.setContent(info);
        group.expanded = true;
        return group;
    }

    /** Lower-case hex md5 of a file; null when it can't be read. */
    static String fileMd5(String path) {
        if (path == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    md.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Loads the shipped signature rows into antivirus_table; '#' lines are comments. */
    static void importSignatures(Context context, AntivirusDao dao) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(VIRUS_ASSET), "UTF-8"));
            try {
                String line;
                long now = System.currentTimeMillis();
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split(",");
                    if (line.startsWith("#") || parts.length < 4) {
                        continue;
                    }
                    VirusAppInfo row = new VirusAppInfo();
                    row.setMd5(parts[0].trim());
                    row.setPkgName(parts[1].trim());
                    row.setScore(Integer.parseInt(parts[2].trim()));
                    row.setVirus_name(parts[3].trim());
                    row.setTime(now);
                    row.setLastUpDataTime(now);
                    dao.saveItem(row);
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Offers an update when the remote "virus_code" is newer than the stored "old_virus_code".
     * The update source is the remote config stand-in; updating stores the new version and scans again.
     */
    private void checkDbUpdate() {
        String current = (String) OtherSharedPrefs.get(this, "old_virus_code", "1");
        long latest = RemoteConfigManager.getInstance().getLong("virus_code", 1);
        if (latest <= Long.parseLong(current)) {
            return;
        }
        VirusDbUpdateDialog dialog = new VirusDbUpdateDialog(this, current, String.valueOf(latest));
        dialog.setListener(new VirusDbUpdateDialog.UpdateListener() {
            @Override
            public void onOKClick() {
                startScan();
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialog.show();
    }

    private void uninstallSelected() {
        for (ContentItem<VirusAppInfo> item : adapter.getSelectedModels()) {
            Intent intent = new Intent(Intent.ACTION_DELETE,
                    Uri.parse("package:" + item.getContent().getPkgName()));
            startActivity(intent);
        }
    }

    private void ignoreSelected() {
        SharedPreferences.Editor editor = ignorePrefs(this).edit();
        for (ContentItem<VirusAppInfo> item : adapter.getSelectedModels()) {
            editor.putBoolean(item.getContent().getPkgName(), true);
            adapter.remove(item);
        }
        editor.apply();
        showResult();
    }

    private List<ContentItem<VirusAppInfo>> allItems() {
        List<ContentItem<VirusAppInfo>> items = new ArrayList<ContentItem<VirusAppInfo>>();
        for (VirusGroup group : groups) {
            items.addAll(group.getItems());
        }
        return items;
    }

    private boolean isInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static SharedPreferences ignorePrefs(Context context) {
        return context.getSharedPreferences("antivirus_ignore", Context.MODE_PRIVATE);
    }
}
