/*
 * Gathers device hardware facts as short strings and numbers: RAM, CPU cores, frequencies and
 * name, GPU clocks, temperatures, screen size, camera megapixels, sensors and network type. Most
 * static methods read Linux files under /proc and /sys through readFirstLine, which readLongFile
 * and readIntFile turn into numbers, with -1 meaning missing or unparsable. Instance methods need
 * the Context given to the constructor to reach system services. The core count and the CPU clock
 * range are cached in static fields after the first call, so later calls return the first result.
 * Many methods catch their failures and return an empty string, 0, -1, false or "N/A" instead of
 * throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HardwareInfo {
    private Context context;

    /**
     * Filled by getCpuClockSpeedRange on its first call as {min, max}; every later call returns
     * this same array instance.
     */
    private static long[] cachedClockRange;

    private static Class<?> windowManagerClass;

    static {
        try {

            // Picks the window manager global class by platform level: the newer class name from
            // API 17 on, the older one before. A missing class is rethrown as RuntimeException,
            // which fails the static initializer so the class cannot be loaded at all, while a
            // SecurityException is only printed and leaves the field null.
            windowManagerClass = Class.forName(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "android.view.WindowManagerGlobal"
                    : "android.view.WindowManagerImpl");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public HardwareInfo(Context context) {
        this.context = context;
    }

    /**
     * Returns the number text from the /proc/meminfo line for key; for example, "MemTotal:
     * 3801344 kB" gives "3801344". The pattern ignores case, needs the "kB" unit followed by a
     * line break, and returns "" when no line matches or the read fails.
     */
    private static String getMemInfoValue(String key) {
        String result = "";
        try {
            String cpuInfoContent = SystemInfoUtils.ReadInfo("/proc/meminfo");
            Matcher m;
            Pattern pattern = Pattern.compile(key + "\\s*:\\s*(.*?)kB(\\n|\\r\\n)", Pattern.CASE_INSENSITIVE);
            m = pattern.matcher(cpuInfoContent);
            if (m.find()) {
                result = m.group(1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result.trim();
    }

    public static String getRAMSize() {
        int memsize = 0;
        try {
            // MemTotal is in kB, so dividing by 1024 gives whole MB; if parsing fails, memsize
            // stays 0 and the result is "0MB".
            memsize = Integer.parseInt(getMemInfoValue("MemTotal"));
            memsize = memsize / 1024;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String result = "";
        // Below 768 MB the exact MB is shown; otherwise the first band whose bound exceeds the
        // size names a nominal size. Example: 3801344 kB is 3712 MB, which passes the 3072 bound
        // and stops at 4096, giving "4GB". Sizes of 8192 MB or more return an empty string.
        if (memsize < 768) {
            result = Integer.toString(memsize) + "MB";
        } else if (memsize < 1024) {
            result = "1GB";
        } else if (memsize < 1024 + 512) {
            result = "1.5GB";
        } else if (memsize < 2048) {
            result = "2GB";
        } else if (memsize < 2048 + 512) {
            result = "2.5GB";
        } else if (memsize < 4096 - 1024) {
            result = "3GB";
        } else if (memsize < 4096) {
            result = "4GB";
        } else if (memsize < 6144) {
            result = "6GB";
        } else if (memsize < 8192) {
            result = "8GB";
        }
        return result;
    }

    /**
     * Turns a pixel count into a megapixel string with one decimal. Dividing by 10000 gives
     * hundredths of a megapixel, which are snapped to the nearer list entry, with ties going to
     * the upper one. Example: 4128x3096 = 12780288 pixels gives 1278, between 1200 and 1300; 22 to
     * the upper entry is not more than 78 to the lower, so the result is "13.0". String.format
     * uses the default locale, so the decimal mark may be a comma.
     */
    public static String convertCameraSizeToString(Context ctx, Integer sizeBytes) {
        Integer mb = sizeBytes / 10000;
        String result = "";
        int list[] = new int[]{30, 100, 120, 130, 170, 190, 200, 300, 320, 500, 800, 810, 960, 1200, 1300, 1600, 2000, 2100};
        // Below 30 (0.3 MP) only coarse steps apply: above 25 gives "0.3", above 15 "0.2", above 5
        // "0.1", and 5 or less leaves an empty string.
        if (mb < list[0]) {
            if (mb > 25) {
                result = "0.3";
            } else if (mb > 15) {
                result = "0.2";
            } else if (mb > 5) {
                result = "0.1";
            }
        } else if (mb < list[list.length - 1]) {
            for (int i = 1; i < list.length; i++) {
                if (mb >= list[i - 1] && mb <= list[i]) {
                    result = (list[i] - mb) > (mb - list[i - 1]) ? String.format("%.1f", (double) list[i - 1] / 100) : String.format("%.1f", (double) list[i] / 100);
                    break;
                }
            }
        } else {
            // From 2100 up no snapping is done, so 2450 gives "24.5".
            result = String.format("%.1f", (double) mb / 100);
        }
        return result;
    }

    /**
     * Reads the maximum frequency of cpu0, in kHz, by running cat, and formats it as whole MHz
     * below 1000 MHz, else as GHz with one decimal. Example: 1958400 kHz is 1958.4 MHz, so 1.9584
     * is printed as "2.0GHz". Empty output passes isNumeric but fails Float.valueOf, and like any
     * other exception yields "N/A".
     */
    public static String getCPUFreq() {


        String frequency = "";

        try {
            ProcessBuilder cmd;
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                frequency = frequency + new String(re);
            }
            in.close();
            frequency = frequency.trim();

            if (isNumeric(frequency)) {
                Float hertz = Float.valueOf(frequency);
                double d = (double) hertz;
                d = d / 1000;
                if (d < 1000) {
                    frequency = (int) d + "MHz";
                } else {
                    hertz = Float.valueOf(hertz / 1000 / 1000);
                    frequency = String.format("%.1f", hertz) + "GHz";
                }
            }
            // Output that is not numeric and does not contain "hz" becomes "N/A".
            if (!frequency.toLowerCase().contains("hz")) {
                frequency = "N/A";
            }

        } catch (Exception e) {
            e.printStackTrace();
            frequency = "N/A";
        }
        return frequency.trim();
    }

    /**
     * -1 means not yet counted; once set, getNumCores returns the stored value for the life of the
     * process.
     */
    private static int cachedNumCores = -1;

    /**
     * Counts entries of /sys/devices/system/cpu named "cpu" followed by exactly one digit, so cpu0
     * to cpu9 only. Any exception or OutOfMemoryError during the listing yields 1.
     */
    public static int getNumCores() {
        if (cachedNumCores != -1) {
            return cachedNumCores;
        }
        try {
            class CpuDirFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    if (Pattern.matches("cpu[0-9]", pathname.getName()))
                        return true;
                    else
                        return false;
                }
            }

            File cpuInfo = new File("/sys/devices/system/cpu/");
            File[] cpuFiles = cpuInfo.listFiles(new CpuDirFilter());
            if (cpuFiles == null || cpuFiles.length == 0) {
                cachedNumCores = 1;
            }
            cachedNumCores = cpuFiles.length;
        } catch (Exception e) {
            e.printStackTrace();
            cachedNumCores = 1;
        } catch (OutOfMemoryError e) {
            cachedNumCores = 1;
        }
        return cachedNumCores;

    }

    /**
     * True when str consists only of ASCII digits; the empty string also matches.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Builds "MANUFACTURER model" without repeating the manufacturer. An empty MANUFACTURER falls
     * back to BRAND, then to "UNKNOWN". If the model starts with the manufacturer in any case,
     * that prefix is cut together with one following space, underscore or hyphen. Example:
     * manufacturer "abc" and model "ABC-10" give "ABC 10", while model "Q1" gives "ABC Q1".
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.isEmpty()) {
            manufacturer = Build.BRAND;
            if (manufacturer != null && manufacturer.isEmpty()) {
                manufacturer = "UNKNOWN";
            }
        }
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase() + " ")
                || model.toLowerCase().startsWith(manufacturer.toLowerCase() + "_")
                || model.toLowerCase().startsWith(manufacturer.toLowerCase() + "-")) {
            model = model.substring(manufacturer.length() + 1);
        } else if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            model = model.substring(manufacturer.length());
        }
        return manufacturer.toUpperCase() + " " + model;

    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True only when the active network is Wi-Fi; no active network, a missing service or any
     * exception gives false.
     */
    public static boolean IsNetworkWIFI(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = true;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * The same check as IsNetworkWIFI, but for the mobile data type.
     */
    public static boolean IsMobile(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    result = true;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Finds the first /proc/cpuinfo line that begins with "Hardware", a tab and a colon, and works
     * on the text after the colon. Returns "" when no such line exists or reading fails; the
     * scanner is closed on every path.
     */
    public static String getCpuName() {
        Scanner s = null;
        try {
            s = new Scanner(new File("/proc/cpuinfo"));
            String line;
            while (s.hasNextLine()) {
                line = s.nextLine();
                if (line != null && line.startsWith("Hardware\t:")) {
                    line = line.substring(line.indexOf(":") + 1);

                    // Keeps the text up to the first digit followed by a space, when there is one.
                    // Example: " ABC 8974 rev 2" becomes " ABC 8974 ", then the phrase removal,
                    // space collapsing and trim give "ABC 8974".
                    Pattern p = Pattern.compile("(.*?[0-9] ).*?", Pattern.DOTALL);
                    Matcher m = p.matcher(line);
                    if (m.find()) {
                        line = m.group(1);
                    }

                    line = line.replaceAll("[tT]echnologies, [iI]nc", "");
                    line = line.replaceAll(" {2,}", " ").trim();
                    return line;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (Exception ex) {
                }
            }

        }
        return "";
    }

    public static long getGpuFreq() {
        // Maximum GPU clock from the kgsl node, or -1 when the file is absent or not a number.
        return readLongFile("/sys/class/kgsl/kgsl-3d0/max_gpuclk");
    }


    /**
     * One entry per core counted by getNumCores, each the current scaling frequency of that core,
     * or -1 where that core's file cannot be read.
     */
    public static long[] getCpuClockSpeed() {
        long[] cs = new long[getNumCores()];
        for (int i = 0; i < cs.length; i++) {
            cs[i] = readLongFile(String.format("/sys/devices/system/cpu/cpu%s/cpufreq/scaling_cur_freq", i));
        }
        return cs;
    }

    /**
     * Computes the lowest minimum and highest maximum frequency over all counted cores once, then
     * returns the cached array. A minimum of -1 is ignored, and a -1 maximum can never raise max
     * above its start of 0. If no core is readable, the result is {Long.MAX_VALUE, 0}.
     */
    public static long[] getCpuClockSpeedRange() {
        if (cachedClockRange != null)
            return cachedClockRange;
        cachedClockRange = new long[2];

        long min = Long.MAX_VALUE;
        long max = 0;

        for (int i = 0; i < getNumCores(); i++) {
            long cmin = readLongFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_min_freq");
            long cmax = readLongFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");

            if (cmin != -1) {
                min = Math.min(min, cmin);
            }

            max = Math.max(max, cmax);
        }

        cachedClockRange[0] = min;
        cachedClockRange[1] = max;

        return cachedClockRange;
    }

    /**
     * Collects temperatures keyed by sensor name from several kernel locations in a fixed order. A
     * later source with the same key overwrites an earlier one, so the "battery" value from the
     * last path wins over batt_temp when both exist. Absent sources add nothing.
     */
    public static Map<String, Integer> getThermal() {
        Map<String, Integer> thermal = new HashMap<String, Integer>();
        // thermal_zone and hwmon directories (one or two digits) are keyed by their type or name
        // file, and their readings are reduced by the divide-by-10 loop.
        collectThermalZones(thermal, "/sys/class/thermal/", "thermal_zone[0-9]{1,2}", "type", "temp", null);
        collectThermalZones(thermal, "/sys/class/hwmon/", "hwmon[0-9]{1,2}", "name", "temp1_input", null);
        // Here each file whose name has at least one character before "temp" is read directly and
        // keyed by its own file name.
        collectThermalZones(thermal, "/sys/devices/platform/samsung-battery/power_supply/battery/", ".+temp.*", null, null, 10);
        putThermalReading(thermal, "/sys/class/power_supply/battery/batt_temp", "battery", 10);
        putThermalReading(thermal, "/sys/devices/platform/s5p-tmu/curr_temp", "cpu", 10);
        putThermalReading(thermal, "/sys/devices/platform/samsung-battery/power_supply/battery/temp", "battery", 10);
        return thermal;
    }

    /**
     * Stores one reading divided once by factor; for example, 345 with factor 10 becomes 34. The
     * -1 from readIntFile marks an absent or unparsable file and adds nothing.
     */
    private static void putThermalReading(Map<String, Integer> thermal, String file, String key, int factor) {
        int val = readIntFile(file);
        if (val == -1)
            return;
        thermal.put(key, val / factor);
    }

    /**
     * For each entry of folderUrl whose name matches fileRegex, reads an integer from valueFile
     * inside it or, when valueFile is null, from the entry itself. The key is the first line of
     * nameFile inside the entry, or the value file's own name when nameFile is null. Negative
     * readings, including the -1 read failure, and entries with no name are skipped.
     */
    private static void collectThermalZones(Map<String, Integer> thermal, String folderUrl, final String fileRegex, String nameFile, String valueFile, Integer factor) {
        FilenameFilter ff = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.matches(fileRegex);
            }
        };

        // listFiles returns null when the folder is missing or cannot be listed, so that source is
        // skipped.
        File[] thermalDirs = new File(folderUrl).listFiles(ff);
        if (thermalDirs == null)
            return;

        for (File zone : thermalDirs) {
            File f = valueFile == null ? zone : new File(zone, valueFile);
            int val = readIntFile(f.getAbsolutePath());

            String zoneName = nameFile == null ? f.getName() : readFirstLine(new File(zone, nameFile).getAbsolutePath());

            if (zoneName != null && val >= 0) {
                // scale the raw reading down until it is at most 100
                if (factor != null) {
                    // Example: 45000 becomes 4500, then 450, then 45; a reading already at or
                    // below 100 is kept as is.
                    while (val > 100) {
                        val /= factor;
                    }
                } else {
                    while (val > 100) {
                        val /= 10;
                    }
                }
                thermal.put(zoneName, val);
            }
        }
    }

    public static long getGpuClockSpeed() {
        // Current GPU clock from the same kgsl device as getGpuFreq, or -1 when unreadable.
        long gpuClockSpeed = readLongFile("/sys/class/kgsl/kgsl-3d0/gpuclk");
        return gpuClockSpeed;
    }

    /**
     * Returns the first line of file without its line terminator, or null when the file does not
     * exist or reading fails. The file is closed whenever it was opened.
     */
    private static String readFirstLine(String file) {
        RandomAccessFile procFile = null;
        try {
            File f = new File(file);
            if (!f.exists())
                return null;
            procFile = new RandomAccessFile(f, "r");
            String s = procFile.readLine();
            return s;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (procFile != null) {
                try {
                    procFile.close();
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    /**
     * Parses the first line as a long. -1 stands for missing, unreadable or non-numeric content,
     * so a file that really holds -1 looks the same as a failure.
     */
    private static long readLongFile(String file) {
        String val = readFirstLine(file);
        if (val == null)
            return -1;
        try {
            return Long.parseLong(val);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    /**
     * The same contract as readLongFile, but for int; values beyond int range also give -1.
     */
    private static int readIntFile(String file) {
        String val = readFirstLine(file);
        if (val == null)
            return -1;
        try {
            return Integer.parseInt(val);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    /**
     * Builds "heightxwidth". On API 17 and up the helpers report the larger side as height and the
     * smaller as width; if either is not positive, the deprecated Display size is used instead.
     * From API 17 both are then replaced by getRealSize, whose x and y follow the current
     * orientation, so a 1080 by 1920 screen gives "1920x1080" in portrait and "1080x1920" in
     * landscape.
     */
    private String getResolutionString() {
        int w = getDisplayWidth();
        int h = getDisplayHeight();
        if (w <= 0 || h <= 0) {
            WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            w = winMgr.getDefaultDisplay().getWidth();
            h = winMgr.getDefaultDisplay().getHeight();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Class[] cArg = new Class[1];
            cArg[0] = Point.class;
            Method mGetRawH = null;
            try {
                mGetRawH = Display.class.getDeclaredMethod("getRealSize", cArg);
            } catch (SecurityException | NoSuchMethodException e1) {
            }
            Point point = null;
            if (mGetRawH != null) {
                point = new Point();
                WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                try {
                    mGetRawH.invoke(winMgr.getDefaultDisplay(), point);
                    w = point.x;
                    h = point.y;
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                }
            }
        }
        try {
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            // For a manufacturer containing "samsung" and a model containing SM-N92 or SM-G92, the
            // size is forced to 1440 by 2560 unless the width is already 1440 or the height
            // already 2560.
            if (manufacturer.toLowerCase().contains("samsung")) {
                if (w != 1440 && h != 2560) {
                    if (model.contains("SM-N92") || model.contains("SM-G92")) {
                        w = 1440;
                        h = 2560;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        String screenRes = h + "x" + w;
        return screenRes;
    }

    /**
     * Chooses the height source by API level: the metrics height below 13, reflective
     * getRealHeight at 13, getRawHeight from 14 to 16, and from 17 the larger side of getRealSize.
     * Returns 0 when the chosen lookup fails.
     */
    private int getDisplayHeight() {
        int h = 0;
        try {

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < 13) {
                h = dm.heightPixels;
            } else if (sdk == 13) {
                try {
                    Method mGetHeight = display.getClass().getMethod("getRealHeight");
                    h = (Integer) mGetHeight.invoke(display);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (sdk > 13 && sdk < 17) {
                try {
                    Method mGetRawH = display.getClass().getMethod("getRawHeight");
                    h = (Integer) mGetRawH.invoke(display);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (sdk >= 17) {
                Class[] cArg = new Class[1];
                cArg[0] = Point.class;
                Method mGetRawH = null;
                try {
                    mGetRawH = Display.class.getDeclaredMethod("getRealSize", cArg);
                } catch (SecurityException | NoSuchMethodException e1) {
                }
                Point point = null;
                if (mGetRawH != null) {
                    point = new Point();
                    WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    try {
                        mGetRawH.invoke(winMgr.getDefaultDisplay(), point);
                        int w = point.x;
                        int height = point.y;
                        h = w > height ? w : height;
                    } catch (IllegalArgumentException | IllegalAccessException
                            | InvocationTargetException e) {
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return h;

    }

    /**
     * Mirrors getDisplayHeight for width; from API 17 it returns the smaller side, so width and
     * height describe portrait whatever the rotation.
     */
    private int getDisplayWidth() {
        int w = 0;
        try {

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < 13) {
                w = dm.widthPixels;
            } else if (sdk == 13) {
                try {
                    Method mGetWidth = display.getClass().getMethod("getRealWidth");
                    w = (Integer) mGetWidth.invoke(display);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (sdk > 13 && sdk < 17) {
                try {
                    Method mGetRawW = display.getClass().getMethod("getRawWidth");
                    w = (Integer) mGetRawW.invoke(display);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (sdk >= 17) {
                Class[] cArg = new Class[1];
                cArg[0] = Point.class;
                Method mGetRawW = null;
                try {
                    mGetRawW = Display.class.getDeclaredMethod("getRealSize", cArg);
                } catch (SecurityException | NoSuchMethodException e1) {
                }
                Point point = null;
                if (mGetRawW != null) {
                    point = new Point();
                    WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    try {
                        mGetRawW.invoke(winMgr.getDefaultDisplay(), point);
                        int x = point.x;
                        int h = point.y;
                        w = x < h ? x : h;
                    } catch (IllegalArgumentException | IllegalAccessException
                            | InvocationTargetException e) {
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return w;
    }

    public String getScreenResolution() {
        return getResolutionString();
    }

    /**
     * Opens camera ids 0 (back) and 1 (front) in turn and records the largest supported picture
     * size of each in pixels, releasing each camera after reading it. The result is {front, back}
     * megapixel strings when both were found, {back} when only the back size was found, and null
     * when no back size was found, even if a front size was.
     */
    public String[] getCameraMaxSize() {
        int maxBack = 0;
        int maxFront = 0;
        // ----------------------------------------------------------------------
        // Find supported back camera maximum resolution
        try {
            Camera camera = Camera.open(0);
            if (camera != null) {
                Camera.Parameters param = camera.getParameters();
                List<Camera.Size> listSizeS = param.getSupportedPictureSizes();
                for (Camera.Size size : listSizeS) {
                    int pixels = size.height * size.width;
                    if (pixels > maxBack) {
                        maxBack = pixels;
                    }
                }
                camera.release();
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            // the front camera is not checked once the back camera failed
            return maxBack > 0 ? new String[]{convertCameraSizeToString(context, maxBack)} : null;
        }
        // ----------------------------------------------------------------------
        // Find supported front"normal" camera maximum resolution
        try {
            {
                // A RuntimeException from opening or reading this camera, such as when it does not
                // exist, leaves maxFront at 0, so only the back size is returned.
                Camera camera = Camera.open(1);
                if (camera != null) {
                    Camera.Parameters param = camera.getParameters();
                    List<Camera.Size> listSizeS = param.getSupportedPictureSizes();
                    for (Camera.Size size : listSizeS) {
                        int pixels = size.height * size.width;
                        if (pixels > maxFront) {
                            maxFront = pixels;
                        }
                    }
                    camera.release();
                }
                if (maxFront > 0) {
                    String frontSize = " "
                            + (convertCameraSizeToString(context, maxFront));
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        String[] result = null;

        if (maxFront > 0 && maxBack > 0) {
            result = new String[2];
            result[0] = convertCameraSizeToString(context, maxFront);
            result[1] = convertCameraSizeToString(context, maxBack);
        } else if (maxBack > 0) {
            result = new String[1];
            result[0] = convertCameraSizeToString(context, maxBack);
        }
        return result;
    }

    /**
     * True when SensorManager has a default sensor of type id. A light sensor is also reported for
     * one brand and model pair whose default lookup finds none. Any Exception or Error gives
     * false.
     */
    public boolean isSensorPresent(int id) {
        Boolean result = false;
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            result = sensorManager.getDefaultSensor(id) != null;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            // Specific device
            if (!result && id == Sensor.TYPE_LIGHT) {
                if (brand.equalsIgnoreCase("semc") || brand.equalsIgnoreCase("sony ericsson")) {
                    if (model.equalsIgnoreCase("lt26i")) {
                        result = true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        } catch (Error ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean isSupportMultiTouch() {
        boolean result = false;
        try {
            // Reports the multi-touch platform feature flag; false if the lookup throws.
            result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return result;
    }

    /**
     * Check if this device has a camera
     */
    public boolean checkCameraHardware() {
        // Checks only the system feature flag and opens no camera, unlike getCameraMaxSize.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }
}
