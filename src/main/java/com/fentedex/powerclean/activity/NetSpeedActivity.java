package com.fentedex.powerclean.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppTraffic;
import unnamed.DisplayUtils;
import unnamed.FileSizeUtil;
import unnamed.ItemListAdapter;
import unnamed.NetworkTrafficManager;
import unnamed.TrafficInfo;

/**
 * Net speed: the live download/upload speed and the apps using the network, with each app's
 * traffic from the per-uid counters (NetworkTrafficManager), refreshed every second.
 */
public class NetSpeedActivity extends BaseActivity {
    private static final long REFRESH_INTERVAL = 1000;
    private final Handler handler = new Handler();
    private final List<TrafficInfo> apps = new ArrayList<TrafficInfo>();
    private TrafficAdapter adapter;
    private long lastDown = -1;
    private long lastUp;
    private long lastTime;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showTraffic(loadTraffic(false));
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_speed);
        adapter = new TrafficAdapter(apps);
        ((ListView) findViewById(R.id.net_app_list)).setAdapter(adapter);
        showTraffic(loadTraffic(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(refresh, REFRESH_INTERVAL);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    /** The traffic of every installed uid that has any, most first; a shared uid is counted once. */
    private AppTraffic loadTraffic(boolean first) {
        PackageManager pm = getPackageManager();
        List<TrafficInfo> list = new ArrayList<TrafficInfo>();
        Set<Integer> uids = new HashSet<Integer>();
        long totalDown = 0;
        long totalUp = 0;
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (!uids.add(info.uid)) {
                continue;
            }
            // Counters the device does not report come back as UNSUPPORTED (-1).
            long rx = Math.max(0, NetworkTrafficManager.getRxBytesManual(info.uid, false));
            long tx = Math.max(0, NetworkTrafficManager.getTxBytesManual(info.uid, false));
            if (rx + tx == 0) {
                continue;
            }
            TrafficInfo traffic = new TrafficInfo();
            traffic.setName(pm.getApplicationLabel(info).toString());
            traffic.setPackageName(info.packageName);
            traffic.setUid(info.uid);
            traffic.setAppType((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0);
            traffic.setEnable(true);
            traffic.setRx(rx);
            traffic.setTx(tx);
            traffic.setDownLoad(rx);
            traffic.setUpLoad(tx);
            traffic.setAll(rx + tx);
            list.add(traffic);
            totalDown += rx;
            totalUp += tx;
        }
        Collections.sort(list, new Comparator<TrafficInfo>() {
            @Override
            public int compare(TrafficInfo a, TrafficInfo b) {
                return Long.compare(b.getAll(), a.getAll());
            }
        });
        // Watches the app on top of the list, to warn when one keeps taking up the network.
        NetworkTrafficManager.getInstance(getApplicationContext()).ScanNetApp(list);
        AppTraffic traffic = new AppTraffic(first);
        traffic.setAppBeans(list);
        traffic.setTotalDown(totalDown);
        traffic.setTotalUp(totalUp);
        return traffic;
    }

    private void showTraffic(AppTraffic traffic) {
        long now = SystemClock.elapsedRealtime();
        long down = traffic.getDownLoad();
        long up = traffic.getUpLoad();
        long downSpeed = 0;
        long upSpeed = 0;
        // The speed is the growth of the totals since the last sample, per second.
        if (!traffic.isFrist() && lastDown >= 0 && now > lastTime) {
            downSpeed = Math.max(0, down - lastDown) * 1000 / (now - lastTime);
            upSpeed = Math.max(0, up - lastUp) * 1000 / (now - lastTime);
        }
        lastDown = down;
        lastUp = up;
        lastTime = now;
        ((TextView) findViewById(R.id.net_download_speed)).setText(getString(R.string.net_download_speed, FileSizeUtil.getSpeedSizeString(downSpeed)));
        ((TextView) findViewById(R.id.net_upload_speed)).setText(getString(R.string.net_upload_speed, FileSizeUtil.getSpeedSizeString(upSpeed)));
        ((TextView) findViewById(R.id.net_total_traffic)).setText(getString(R.string.net_total_traffic,
                FileSizeUtil.getSpeedSizeString(down), FileSizeUtil.getSpeedSizeString(up)));
        apps.clear();
        apps.addAll(traffic.getAppBeans());
        adapter.notifyDataSetChanged();
    }

    private class TrafficAdapter extends ItemListAdapter<TrafficInfo> {
        TrafficAdapter(List<TrafficInfo> apps) {
            super(apps);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_net_app, parent, false);
            }
            TrafficInfo app = getItem(position);
            ((ImageView) convertView.findViewById(R.id.net_app_icon)).setImageDrawable(
                    DisplayUtils.getPackageIcon(NetSpeedActivity.this, app.getPackageName()));
            ((TextView) convertView.findViewById(R.id.net_app_name)).setText(app.getName());
            ((TextView) convertView.findViewById(R.id.net_app_traffic)).setText(getString(R.string.net_app_traffic,
                    FileSizeUtil.getSpeedSizeString(app.getRx()), FileSizeUtil.getSpeedSizeString(app.getTx())));
            return convertView;
        }
    }
}
