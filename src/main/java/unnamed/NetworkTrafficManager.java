/*
 * Reads per-uid network counters and watches for one app using the network heavily over time.
 * readAllTrafficStatsInfo parses the qtaguid stats file into TrafficStatsInfo rows.
 * isSupportTrafficStats uses those rows once to decide, and then caches in global preferences,
 * whether the file reports only this app's traffic. ScanNetApp keeps the current top app and a
 * repeat count in the same preferences across calls, and when the count passes its limit it posts
 * an AppNamePkg on the default EventBus. The other helpers show a throttled toast and read one
 * uid's receive or send bytes.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkTrafficManager {
    /**
     * Matching is by substring, so interfaces such as "p2p0" or "tun0" are dropped while parsing
     * too.
     */
    public static final List<String> ignoredInterfaces = Arrays.asList("lo", "p2p", "bluetooth", "tun");
    private static volatile NetworkTrafficManager instance = null;
    private List<Object> items = new ArrayList<>();
    private Context context;
    /**
     * Stays false on SDK 22 and below, because detection only runs on newer versions.
     */
    private boolean trafficStatsSupported = false;

    private NetworkTrafficManager(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT > 22) {
            trafficStatsSupported = isSupportTrafficStats(this.context);
        }
    }

    /**
     * The stored value -1 means not yet detected. The first call runs detection and stores the
     * result, and later calls read the cached value. Only 1 counts as supported. If detection
     * gives back -1 again, that -1 is stored, so detection runs again on the next call.
     */
    public static boolean isSupportTrafficStats(Context context) {
        SharedPreferences globalSettingPreference = ApplicationEx.getInstance().getGlobalSettingPreference();
        int trafficSupport = globalSettingPreference.getInt("Traffic_Support",-1);
        if(-1 == trafficSupport){
            trafficSupport = detectTrafficSupport(context);
            globalSettingPreference.edit().putInt("Traffic_Support",trafficSupport).apply();
        }
        return 1 == trafficSupport;
    }

    // 1 if the stats file only reports untagged or this app's own uid, 0 otherwise;
    // keeps the stored value when the file has no usable lines
    private static int detectTrafficSupport(Context context) {
        // Here the stored value is -1, because this method is only reached when nothing has been
        // detected yet. Each row with uid 0 or this app's uid sets 1, and the first row with any
        // other uid sets 0 and stops. Example: rows with uids 0, own and 10080 end at 0. A row
        // whose uid failed to parse keeps -1, which also gives 0. A failed package lookup or file
        // read returns 0.
        int trafficStatsSupport = ApplicationEx.getInstance().getGlobalSettingPreference().getInt("Traffic_Support",-1);
        PackageManager pm = context.getPackageManager();
        try {
            final int uid = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).uid;
            final List<TrafficStatsInfo> all = readAllTrafficStatsInfo("/proc/net/xt_qtaguid/stats");
            for (TrafficStatsInfo stats : all) {
                if (stats.uidTagInt != 0 && stats.uidTagInt != uid) {
                    trafficStatsSupport = 0;
                    break;
                }
                trafficStatsSupport = 1;
            }
            return trafficStatsSupport;
        } catch (final Exception e) {
            return 0;
        }
    }

    /**
     * Reads the whole file into memory and matches each line with find(). Lines that don't fit,
     * such as a header, are skipped. Group 1 is idx, group 2 is the interface, group 3 is the uid
     * and group 4 is cnt_set, followed by sixteen counters in field order. The hex account tag is
     * matched but not captured, so acctTagHex stays 0. Rows on ignored interfaces are not added.
     */
    public static List<TrafficStatsInfo> readAllTrafficStatsInfo(String filepath) throws IOException {
        final List<TrafficStatsInfo> ret = new ArrayList<TrafficStatsInfo>();
        final byte[] content = ApkUtils.readFile(filepath);
        final Scanner scanner = new Scanner(new String(content));
        try {
            final String pattern = "([\\d]+) ([\\w]+) 0x[\\da-fA-F]+ ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+)";
            final Pattern p = Pattern.compile(pattern);
            while (scanner.hasNextLine()) {
                final String line = scanner.nextLine();
                final Matcher matcher = p.matcher(line);
                if (!matcher.find()) {
                    continue;
                }
                final TrafficStatsInfo tsi = new TrafficStatsInfo();
                tsi.idx = Long.parseLong(matcher.group(1));
                tsi.iface = matcher.group(2);
                boolean ignore = false;
                for (String ign : ignoredInterfaces) {
                    if (tsi.iface.contains(ign)) {
                        ignore = true;
                        break;
                    }
                }
                if (!ignore) {
                    try {
                        // A uid too large for int is caught here and leaves uidTagInt at -1. An
                        // oversized counter in the Long.parseLong calls below is not caught and
                        // throws NumberFormatException out of the method.
                        tsi.uidTagInt = Integer.parseInt(matcher.group(3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tsi.cntSet = Long.parseLong(matcher.group(4));
                    tsi.rxBytes = Long.parseLong(matcher.group(5));
                    tsi.rxPackets = Long.parseLong(matcher.group(6));
                    tsi.txBytes = Long.parseLong(matcher.group(7));
                    tsi.txPackets = Long.parseLong(matcher.group(8));
                    tsi.rxTcpBytes = Long.parseLong(matcher.group(9));
                    tsi.rxTcpPackets = Long.parseLong(matcher.group(10));
                    tsi.rxUdpBytes = Long.parseLong(matcher.group(11));
                    tsi.rxUdpPackets = Long.parseLong(matcher.group(12));
                    tsi.rxOtherBytes = Long.parseLong(matcher.group(13));
                    tsi.rxOtherPackets = Long.parseLong(matcher.group(14));
                    tsi.txTcpBytes = Long.parseLong(matcher.group(15));
                    tsi.txTcpPackets = Long.parseLong(matcher.group(16));
                    tsi.txUdpBytes = Long.parseLong(matcher.group(17));
                    tsi.txUdpPackets = Long.parseLong(matcher.group(18));
                    tsi.txOtherBytes = Long.parseLong(matcher.group(19));
                    tsi.txOtherPackets = Long.parseLong(matcher.group(20));
                    ret.add(tsi);
                }
            }
        } finally {
            scanner.close();
        }
        return ret;
    }

    /**
     * Double-checked locking on a volatile field. The first caller's context is stored as given,
     * and later arguments are ignored.
     */
    public static NetworkTrafficManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkTrafficManager.class) {
                if (instance == null) {
                    instance = new NetworkTrafficManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The first entry whose package is in neither the boost whitelist nor the no-show list counts
     * as the top app, so the list's order decides which app that is.
     */
    public void ScanNetApp(List<TrafficInfo> trafficInfos) {

        if (trafficInfos == null || trafficInfos.size() < 1) {
            return;
        }

        Set<String> boostWhiteList = MemoryCleaner.getMemoryBoostWhiteList(context);
        boostWhiteList.addAll(MemoryCleaner.getNoShowList(context));
        TrafficInfo topApp = null;

        for (TrafficInfo trafficInfo : trafficInfos) {
            if (!boostWhiteList.contains(trafficInfo.getPackageName())) {
                topApp = trafficInfo;
                break;
            }
        }


        if (topApp == null) {
            return;
        }

        String pack_name = topApp.getPackageName();


        // The string "null" stands for no recorded app. The first scan only records the top app
        // and returns.
        String last_top_net_pkgname = ApplicationEx.getInstance().getGlobalSettingPreference().getString("take_up_net_max_pkgname", "null");
        if (last_top_net_pkgname.equals("null")) {
            ApplicationEx.getInstance().getGlobalSettingPreference().edit().putString("take_up_net_max_pkgname", pack_name).apply();
            return;
        }

        if (last_top_net_pkgname.equals(pack_name)) {
            // Threshold is 204800 (200 * 1024) from getAll(). Trace for app A above it on every
            // scan: scan 1 records A, scans 2 to 5 raise the count from 0 to 4, and scan 6 is the
            // first with a count above 3 that can notify. The count is not reset after a
            // notification, so while A stays on top and above the threshold, a notification can
            // follow every two hours.
            if (topApp.getAll() > (200 * 1024)) {
                int net_times = ApplicationEx.getInstance().getGlobalSettingPreference().getInt("take_up_net_max_times", 0);
                if (net_times > 3) {
                    long last_time = ApplicationEx.getInstance().getGlobalSettingPreference().getLong("take_up_net_notification", 0L);
                    // 2 * 3600 * 1000 = 7,200,000 ms, which is two hours. The default of 0 lets
                    // the first notification through.
                    if ((System.currentTimeMillis() - last_time) > 2 * 3600 * 1000) {
                        postNetNotification(pack_name);
                    }
                } else {
                    ApplicationEx.getInstance().getGlobalSettingPreference().edit().putInt("take_up_net_max_times", net_times + 1).apply();
                }

            } else {
                resetTopNetApp(pack_name);
            }
        } else {
            resetTopNetApp(pack_name);
        }
    }

    /**
     * Called when the top app changes or drops below the threshold. It records the new app and
     * restarts its count from 0.
     */
    private void resetTopNetApp(String pack_name) {
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putString("take_up_net_max_pkgname", pack_name).apply();
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putInt("take_up_net_max_times", 0).apply();
    }

    private void postNetNotification(String pack_name) {
        // The timestamp is saved before the label lookup, so the two-hour throttle starts even if
        // the lookup fails.
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putLong("take_up_net_notification", System.currentTimeMillis()).apply();

        AppNamePkg np = null;
        try {
            PackageManager pm = context.getPackageManager();
            String name = pm.getApplicationLabel(pm.getApplicationInfo(pack_name, PackageManager.GET_META_DATA)).toString();
            np = new AppNamePkg();
            np.setAppName(name);
            np.setPkgName(pack_name);
        } catch (Exception e) {
            np = new AppNamePkg();
            np.setAppName(pack_name);
            np.setPkgName(pack_name);
        }
        EventBus.getDefault().post(np);
    }

    /**
     * Shows a toast naming the package at most once every 30 minutes. It does nothing for an empty
     * name, or on API 21 and above when AppLockSettings reports no usage access.
     */
    public void showProtectNotification(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 21 && !AppLockSettings.hasUsageAccessSetting(context)) {
            return;
        }

        try {
            long last_block_notification = ApplicationEx.getInstance().getGlobalSettingPreference().getLong("last_block_notification", 0);
            Date now = new Date();
            long now_time = now.getTime();

            // 30 * 60 * 1000 = 1,800,000 ms. A stored 0 means no toast has been shown yet.
            // commit() saves the new time synchronously before the toast appears.
            if ((last_block_notification == 0) || ((last_block_notification != 0) && (now_time - last_block_notification) > 30 * 60 * 1000)) {
                Date date = new Date();
                long last_time = date.getTime();
                ApplicationEx.getInstance().getGlobalSettingPreference().edit().putLong("last_block_notification", last_time).commit();

                Toast.makeText(context, String.format(context.getString(R.string.toast_block_app_content), pkgName), Toast.LENGTH_LONG).show();


            }
        } catch (Exception e) {
        }
    }

    /**
     * When tcpip is false it returns TrafficStats.getUidRxBytes. Otherwise it reads the first line
     * of /proc/uid_stat/<uid>/tcp_rcv, and returns 0 if that directory or the uid entry is
     * missing. A read error leaves "0". A non-numeric line throws from Long.valueOf, which is
     * outside the try. A null tcpip throws on unboxing.
     */
    public static long getRxBytesManual(int uid, Boolean tcpip) {
        if (!tcpip) {
            return TrafficStats.getUidRxBytes(uid);
        }
        String rcv = "0";
        try {
            String path = "/proc/uid_stat/";
            String[] list = new File(path).list();
            if (list == null || !Arrays.asList(list).contains(String.valueOf(uid))) {
                return 0;
            }
            File uidFileDir = new File(path + String.valueOf(uid));
            File uidActualFileReceived = new File(uidFileDir, "tcp_rcv");
            BufferedReader brr = new BufferedReader(new FileReader(uidActualFileReceived));
            try {
                rcv = brr.readLine();
                if (rcv == null) {
                    rcv = "0";
                }
            } finally {
                brr.close();
            }
        } catch (Exception e) {
        }
        return Long.valueOf(rcv) + (Long.valueOf("0"));
    }

    /**
     * Mirrors getRxBytesManual but reads the tcp_snd file, and uses TrafficStats.getUidTxBytes
     * when tcpip is false.
     */
    public static long getTxBytesManual(int uid, Boolean tcpip) {
        if (!tcpip) {
            return TrafficStats.getUidTxBytes(uid);
        }
        String rcv = "0";
        try {
            String path = "/proc/uid_stat/";
            String[] list = new File(path).list();
            if (list == null || !Arrays.asList(list).contains(String.valueOf(uid))) {
                return 0;
            }
            File uidFileDir = new File(path + String.valueOf(uid));
            File uidActualFileReceived = new File(uidFileDir, "tcp_snd");
            BufferedReader brr = new BufferedReader(new FileReader(uidActualFileReceived));
            try {
                rcv = brr.readLine();
                if (rcv == null) {
                    rcv = "0";
                }
            } finally {
                brr.close();
            }
        } catch (Exception e) {
        }
        return Long.valueOf(rcv) + (Long.valueOf("0"));
    }

    /**
     * One parsed row of the stats file. uidTagInt stays -1 when the uid could not be parsed.
     */
    public static class TrafficStatsInfo {
        public long idx;
        public String iface;
        public long acctTagHex;
        public int uidTagInt = -1;
        public long cntSet;
        public long rxBytes;
        public long rxPackets;
        public long txBytes;
        public long txPackets;
        public long rxTcpBytes;
        public long rxTcpPackets;
        public long rxUdpBytes;
        public long rxUdpPackets;
        public long rxOtherBytes;
        public long rxOtherPackets;
        public long txTcpBytes;
        public long txTcpPackets;
        public long txUdpBytes;
        public long txUdpPackets;
        public long txOtherBytes;
        public long txOtherPackets;

        @Override
        public String toString() {
            return "TrafficStatsInfo{" +
                    "idx=" + idx +
                    ", iface='" + iface + '\'' +
                    ", acct_tag_hex='" + acctTagHex + '\'' +
                    ", uid_tag_int=" + uidTagInt +
                    ", cnt_set=" + cntSet +
                    ", rx_bytes=" + rxBytes +
                    ", rx_packets=" + rxPackets +
                    ", tx_bytes=" + txBytes +
                    ", tx_packets=" + txPackets +
                    ", rx_tcp_bytes=" + rxTcpBytes +
                    ", rx_tcp_packets=" + rxTcpPackets +
                    ", rx_udp_bytes=" + rxUdpBytes +
                    ", rx_udp_packets=" + rxUdpPackets +
                    ", rx_other_bytes=" + rxOtherBytes +
                    ", rx_other_packets=" + rxOtherPackets +
                    ", tx_tcp_bytes=" + txTcpBytes +
                    ", tx_tcp_packets=" + txTcpPackets +
                    ", tx_udp_bytes=" + txUdpBytes +
                    ", tx_udp_packets=" + txUdpPackets +
                    ", tx_other_bytes=" + txOtherBytes +
                    ", tx_other_packets=" + txOtherPackets +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TrafficStatsInfo that = (TrafficStatsInfo) o;

            return uidTagInt == that.uidTagInt && cntSet == that.cntSet && rxBytes == that.rxBytes && txBytes == that.txBytes && iface.equals(that.iface);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, so equal rows always get equal hashes.
            int result = iface.hashCode();
            result = 31 * result + uidTagInt;
            result = 31 * result + (int) (cntSet ^ (cntSet >>> 32));
            result = 31 * result + (int) (rxBytes ^ (rxBytes >>> 32));
            result = 31 * result + (int) (txBytes ^ (txBytes >>> 32));
            return result;
        }
    }
}
