/*
 * Collects device readings for a power-saving app: temperature from kernel sysfs files, battery
 * capacity and per-component power figures through reflection on the hidden PowerProfile class,
 * CPU frequency, screen brightness, Wi-Fi and GPS state, whether a launcher is in front, and a few
 * stored switches. Temperature lookup in getTempBySys tries a remembered file first, then
 * scanThermalZones over the thermal and hwmon trees, then a fixed path list through
 * getTempFromPaths. The first file that yields a positive number is remembered in
 * ApplicationEx.tempFilePath and the "global_temp_path" preference. Paths listed in the
 * temperature blacklist preferences are skipped. Raw readings are scaled by dividing by ten until
 * they are 100 or less.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.fentedex.powerclean.ApplicationEx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 系统/硬件等工具类
 */
public class SystemInfoUtils {

    /**
     * 搜索并读取温度传感器文件内的温度值<br>
     * /sys/class/hwmon/hwmon0/device/temp1_input --- 温度传感器<br>
     * /sys/class/power_supply/battery/temp -- 电池温度传感器<br>
     * /sys/class/power_supply/Battery/temp<br>
     * /sys/class/power_supply/battery/batt_temp<br>
     * /sys/devices/platform/tegra11-i2c.0/i2c-0/0-0036/power_supply/max170xx_battery/temp<br>
     * 
     * 其中一个文件输出的数字，比如当前是6200（毫摄氏度）<br>
     * 我们可以得到的是当前温度为62度，按需要进行华氏温度转换即可<br>
     * 
     * @return 取到的值，如果为0，则没取到
     */
    public static int getTemperatureSensor() {
        // Stays 0 when no file has text or the text does not parse, which is how callers tell a
        // failed read.
        int temp = 0;

        // Each candidate is read only while every earlier one gave null or blank text, so the
        // first file with content wins.
        String batt_temp = ReadInfo("/sys/class/hwmon/hwmon0/device/temp1_input");

        if (batt_temp == null || batt_temp.trim().equals("")) {
            batt_temp = ReadInfo("/sys/class/power_supply/battery/temp");
        }
        if (batt_temp == null || batt_temp.trim().equals("")) {
            batt_temp = ReadInfo("/sys/class/power_supply/Battery/temp");
        }
        if (batt_temp == null || batt_temp.trim().equals("")) {
            batt_temp = ReadInfo("/sys/class/power_supply/battery/batt_temp");
        }
        if (batt_temp == null || batt_temp.trim().equals("")) {
            batt_temp = ReadInfo("/sys/devices/platform/tegra11-i2c.0/i2c-0/0-0036/power_supply/max170xx_battery/temp");
        }

        if (batt_temp != null && !batt_temp.trim().equals("")) {
            try {
                int length = Integer.parseInt(batt_temp.trim());
                temp = length;
                // Scales any unit down to whole degrees by dropping digits, e.g. 37500 becomes
                // 3750, 375, then 37; a reading of exactly 100 is kept.
                while (temp > 100) {
                    temp /= 10;
                }
            } catch (Exception e1) {
            }
        }

        return temp;
    }
    
    /**
     * Returns the whole file with a newline after every line, so "45" on disk comes back as
     * "45\n"; callers trim before parsing, and the type-name checks in scanThermalZones compare
     * against strings ending in "\n". A missing file gives an empty string, and an IOException
     * returns whatever was read before it.
     */
    public static String ReadInfo(String filePath) {
        StringBuffer sb = new StringBuffer();
        if (new File(filePath).exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(new File(filePath)));
                for (String s; (s = br.readLine()) != null;) {
                    sb.append(s + "\n");
                }
                br.close();
            } catch (IOException e) {
            } finally {
                // The finally close also covers the case where readLine throws before the close
                // inside the try.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * Walks subdirectories of parentPath whose names start with prefix, reads each one's typeFile
     * to learn the sensor's name, and returns the first positive reading from its tempFile.
     * Sensors whose names are in the exclusion list below are passed over. Returns 0 when nothing
     * qualifies or when anything throws, including a null directory listing.
     */
    private static int scanThermalZones(String parentPath,String prefix,String typeFile,String tempFile,Context context){
    	int temp = 0;
    	try {
			File zonedir = new File(parentPath);
			if (zonedir.exists()) {
				File[] listFiles = zonedir.listFiles();
				// Sorting makes the visit order fixed and lexicographic, so thermal_zone10 is
				// tried before thermal_zone2.
				Arrays.sort(listFiles);
				for (File zonePath : listFiles) {
					if (zonePath.isDirectory()
							&& zonePath.getName().startsWith(
									prefix)) {
						File temptype = new File(
								zonePath.getAbsolutePath()
										+ File.separator
										+ typeFile);
						if (temptype.exists()) {
							String tempname = ReadInfo(temptype
									.getAbsolutePath());
							// Whole-name checks include the trailing "\n" that ReadInfo adds and
							// ignore case. The startsWith("pm8") and contains checks are
							// case-sensitive and match any name holding those fragments, so every
							// name containing "battery" is dropped.
							if (!tempname.equalsIgnoreCase("battery\n")
									&& !tempname
											.equalsIgnoreCase("bms\n")
									&& !tempname
											.equalsIgnoreCase("ti-charger\n")
									&& !tempname
											.equalsIgnoreCase("ti-bms\n")
									&& !tempname
											.equalsIgnoreCase("mtktswmt\n")
									&& !tempname
											.equalsIgnoreCase("mtktspmic\n")
									&& !tempname
											.equalsIgnoreCase("mtktsabb\n")
									&& !tempname
											.equalsIgnoreCase("mtktsbattery\n")
									&& !tempname
											.equalsIgnoreCase("mtktsbuck\n")
									&& !tempname
											.equalsIgnoreCase("mtktsAP\n")
									&& !tempname
											.equalsIgnoreCase("GPU-therm\n")
									&& !tempname
											.equalsIgnoreCase("MEM-therm\n")
									&& !tempname
											.equalsIgnoreCase("PLL-therm\n")
									&& !tempname
											.equalsIgnoreCase("Tboard-therm\n")
									&& !tempname
											.equalsIgnoreCase("Tboard_tegra\n")
									&& !tempname
											.equalsIgnoreCase("Tdiode_tegra\n")
									&& !tempname.contains("mpp2_div1")
									&& !tempname
											.equalsIgnoreCase("therm_est\n")
									&& !tempname
											.equalsIgnoreCase("emmc_therm\n")
									&& !tempname.startsWith("pm8")
									&& !tempname
											.equalsIgnoreCase("pa_therm\n")
									&& !tempname
											.equalsIgnoreCase("chg_therm\n")
									&& !tempname
											.equalsIgnoreCase("wchg_therm\n")
									&& !tempname.contains("battery")
									&& !tempname
											.contains("max77854-fuelgauge")) {

								File tempfile = new File(
										zonePath.getAbsolutePath()
												+ File.separator
												+ tempFile);
								if (tempfile.exists() && !isTempPathBlacklisted(tempfile.getAbsolutePath(), context)) {
									String tempvalue = ReadInfo(tempfile
											.getAbsolutePath());
									// isNumeric rejects signs and decimal points, so a file
									// holding "-5" or "36.5" is skipped and the next zone is
									// tried.
									if (SystemInfoUtils
											.isNumeric(tempvalue
													.trim())
											&& Integer
													.parseInt(tempvalue
															.trim()) > 0) {
										temp = Integer
												.parseInt(tempvalue
														.trim());
										while (temp > 100) {// 单位是摄氏度的，所以只有在个位，十位，百位三个level,所以有超过100的都除以10
											temp = temp / 10;
										}
										// Remembering the path lets the next getTempBySys call
										// read this file directly instead of rescanning; commit
										// writes synchronously so the value survives a process
										// kill right after.
										ApplicationEx.tempFilePath = tempfile.getAbsolutePath();
										getGlobalSharePreference(context).edit().putString("global_temp_path", ApplicationEx.tempFilePath).commit();
										break;
									}
								}
							}

						}

					}
				}
			}
		} catch (Exception e) {
		}
    	return temp;
    }
    
    /**
     * Checks the stored values, not the keys, of the blacklist preferences, so whatever key a path
     * was saved under, an exact string match on the absolute path excludes it.
     */
    private static boolean isTempPathBlacklisted(String p,Context c) {
    	Map<String, ?> temp = getTempBlackListSharePrefer(c).getAll();
    	if(temp == null)return false;
		return temp.containsValue(p);
	}
    
    /**
     * Returns a whole-degree reading, or 0 when every source fails. The cached path is reloaded
     * from preferences on each call, overwriting the in-memory copy.
     */
    public static int getTempBySys(Context c) {
    	ApplicationEx.tempFilePath = getGlobalSharePreference(c).getString("global_temp_path", null);
        int temp = 0;
        if (!TextUtils.isEmpty(ApplicationEx.tempFilePath)) {
            try {
                String tempvalue = ReadInfo(ApplicationEx.tempFilePath);
                if (SystemInfoUtils.isNumeric(tempvalue.trim())) {
                    temp = Integer.parseInt(tempvalue.trim());
                    while (temp > 100) {// 单位是摄氏度的，所以只有在个位，十位，百位三个level,所以有超过100的都除以10
                        temp = temp / 10;
                    }
                    // Values from 1 to 20 are doubled until above 20, e.g. 5 becomes 10, 20, then
                    // 40; 12 becomes 24.
                    while (temp > 0 && temp <= 20) {
                        temp = temp * 2;
                    }
                }
            } catch (Exception e) {

            }
        }
        // A good reading from the remembered file returns here and skips all scanning.
        if (temp > 0) {
            return temp;
        }
        
        // Zone readings are returned as scaled by division only, without the doubling applied to
        // the other sources.
        int tempByZones = scanThermalZones(
				"/sys/class/thermal/", "thermal_zone", "type",
				"temp",c);
        if(tempByZones > 0){
        	return tempByZones;
        }
        
        tempByZones = scanThermalZones("/sys/class/hwmon/", "hwmon",
				"name", "temp1_input",c);
        if(tempByZones > 0){
        	return tempByZones;
        }
        ArrayList<String> path = new ArrayList<>();
        path.add("/sys/class/i2c-adapter/i2c-4/4-004c/temperature");
        path.add("/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp");
        path.add("/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp");
        path.add("/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature");
        path.add("/sys/devices/platform/omap/omap_temp_sensor.0/temperature");
        path.add("/sys/devices/platform/tegra_tmon/temp1_input");
        path.add("/sys/devices/platform/s5p-tmu/temperature");
        path.add("/sys/kernel/debug/tegra_thermal/temp_tj");
        path.add("/sys/class/hwmon/hwmon1/device/soc_temp_input");
        path.add("/sys/class/hwmon/hwmon2/device/soc_temp_input");
        path.add("/sys/devices/platform/s5p-tmu/curr_temp");
        try {
            // When a remembered path exists but gave nothing above, it is read once more here
            // before falling back to the fixed list.
            if (TextUtils.isEmpty(ApplicationEx.tempFilePath)) {
            	temp = getTempFromPaths(path,c);
            } else {
                String tempvalue = ReadInfo(ApplicationEx.tempFilePath);
                if (SystemInfoUtils.isNumeric(tempvalue.trim())) {
                    temp = Integer.parseInt(tempvalue.trim());
                    while (temp > 100) {// 单位是摄氏度的，所以只有在个位，十位，百位三个level,所以有超过100的都除以10
                        temp = temp / 10;
                    }
                    while (temp > 0 && temp <= 20) {
                        temp = temp * 2;
                    }
                }
                if (temp <= 0) {
                	temp = getTempFromPaths(path,c);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only this final branch passes through the range check; the earlier returns above bypass
        // it.
        if(temp < 0 || temp >=125){//防止数值出错
        	temp = 0;
        }
        return temp;
    }

	/**
	 * Tries the paths in list order and stops at the first non-blacklisted file holding a positive
	 * integer, then saves that path as the remembered source. Returns 0 if none qualifies.
	 */
	private static int getTempFromPaths(ArrayList<String> path,Context c) {
		int temp = 0;
		for (String p0 : path) {
			if(isTempPathBlacklisted(p0, c)){
				continue;
			}
		    String tempvalue = ReadInfo(p0);
		    if (SystemInfoUtils.isNumeric(tempvalue.trim()) && Integer.parseInt(tempvalue.trim()) > 0) {
		        temp = Integer.parseInt(tempvalue.trim());
		        while (temp > 100) {// 单位是摄氏度的，所以只有在个位，十位，百位三个level,所以有超过100的都除以10
		            temp = temp / 10;
		        }
		        while (temp > 0 && temp <= 20) {
		            temp = temp * 2;
		        }
		        ApplicationEx.tempFilePath = p0;
		        getGlobalSharePreference(c).edit().putString("global_temp_path", ApplicationEx.tempFilePath).commit();
                break;
		    }
		}
		return temp;
	}
	
	/**
	 * Accepts only a non-empty run of ASCII digits, so "045" passes while "", "-3" and "4.5" fail.
	 */
	public static final boolean isNumeric(String str) {
		if(!TextUtils.isEmpty(str)){
			return str.matches("^[0-9]*$");
		}
		return false;
	}
	
	/**
	 * 摄氏度转华氏度
	 * @param c default C
	 */
	public static int temperatureConvert2Fahrenheit(int c){
		// Rounds to the nearest degree, e.g. 37 gives 66.6 + 32 = 98.6, which rounds to 99.
		return Math.round(c*1.8f+32);
	}
	
    /**
     * 估计充电一个百分比所需要的时间(ms):<br>
     * 快速充电 2小时 (7200000)<br>
     * 普通充电 3小时 (10800000)
     */
    public static long getChargingTimeForOnePercent(boolean isQuickCharge) {
        // Gives 72000 ms per percent for quick charging and 108000 ms otherwise; the division is
        // integer but exact for both.
        return (isQuickCharge ? 7200000 : 10800000) / 100;
    }
    
    /**
     * 按电池容量估计放电一个百分比所需要的时间(ms)
     */
    public static long getDisChargingTimeForOnePercent(Context context) {
        double bs = SystemInfoUtils.getBatteryCapacity(context);
        long onePerTime;
        // A capacity of 0, which getBatteryCapacity returns on failure, falls into this smallest
        // bucket.
        if (bs < 3000) {
            // 26 hours spread over 100 percent is 936000 ms per percent; the buckets below give
            // 1296000 and 2160000 ms.
            onePerTime = 26 * 60 * 60 * 1000L / 100;// 26小时
        } else if (bs < 4500) {
            onePerTime = 36 * 60 * 60 * 1000L / 100;// 36小时
        } else {
            onePerTime = 60 * 60 * 60 * 1000L / 100;// 60小时
        }
    
        return onePerTime;
    }
    
    /** 获取电池容量 **/
    public static double getBatteryCapacity(Context context) {
        Object powerProfile = null;
        double batteryCapacity = 0;
        try {
            powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            batteryCapacity = (Double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;
    }

    public static SharedPreferences getTempBlackListSharePrefer(Context context) {
    	return context.getSharedPreferences("temp_black_list_file",
    			Context.MODE_PRIVATE);
    }
    
	public static SharedPreferences getGlobalSharePreference(Context context) {
		return context.getSharedPreferences(
				"com.fentedex.powerclean_preferences", Context.MODE_PRIVATE);
	}
	
	// 电池充电异常智能省电 状态
	public static boolean getSmartLockStatusValue() {
		// A value of -1 or less turns the feature off; otherwise it is a number of days.
		long num = AutoCleanConfig.getInstance().getSmartLockIsAllow();
		if (num > -1) {
			long currentTime = AnalyticsConfig
					.getLastServerTime();
			SharedPreferences spn = ApplicationEx.getInstance()
					.getGlobalSettingPreference();
			long lastTime = spn.getLong("_last_charge_close_time", 0);
			long dt = currentTime - lastTime;
			// True once at least num days have passed since the stored close time, e.g. num 2
			// needs a gap of 172800000 ms. With no stored time the default 0 makes the gap the
			// whole server time, so it returns true.
			if (dt >= num * 86400000) {
				return true;
			}
		}
		return false;
	}

	public static void setAutoCleanStatusValue(boolean value) {
		ApplicationEx.getInstance()
				.getGlobalSettingPreference().edit()
				.putBoolean("auto_clean", value).apply();
	}

	public static void setChargeMonitorValue(boolean value) {
		ApplicationEx.getInstance()
				.getGlobalSettingPreference().edit()
				.putBoolean("open_charge_monitor", value).apply();
	}

	/**
	 * 获取自动清理开关状态
	 * 
	 */
	public static boolean getAutoCleanStatusValue() {
		return ApplicationEx.getInstance().getGlobalSettingPreference()
				.getBoolean("auto_clean", false);
	}
	
	/** 
	* 获得属于桌面的应用的应用包名称，出错时返回null
	*/ 

	public static List<String> getHomes(Context _context) { 

	List<String> names = new ArrayList<String>();
	try{
		PackageManager packageManager = _context.getPackageManager(); 

		Intent intent = new Intent(Intent.ACTION_MAIN); 

		intent.addCategory(Intent.CATEGORY_HOME); 

		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY); 

		for (ResolveInfo ri : resolveInfo) { 

		names.add(ri.activityInfo.packageName); 

		} 
	}catch(Exception e){
		return null;
	}
	

	return names; 

	}
	
	/**
	 * Decides whether a launcher from _names is in front. On API levels above 20 the source
	 * depends on the usage-stats permission: without it the first entry of the running-process
	 * list is used, with it MemoryUtil's top package. Older levels read the package of the top
	 * activity of the top task.
	 */
	public static boolean isHome(Context _context, List<String> _names) {
		if (_context == null || _names == null)
			return false;
		// 5.0以上检查是否开启权限
		if (Build.VERSION.SDK_INT > 20) {
			if (!AppLockSettings.isUsageStatsPermissionGranted(_context.getApplicationContext())) {
				List<ActivityManager.RunningAppProcessInfo> procList = ((ActivityManager) _context
						.getSystemService(Context.ACTIVITY_SERVICE))
						.getRunningAppProcesses();

				if (procList == null)
					return false;

				// 获得当前进程的名字
				String curProcName = procList.get(0).processName;
				return _names.contains(curProcName);
			} else {
				String curProcName = MemoryUtil.getTopPackageName(_context
						.getApplicationContext());
				if (curProcName == null) {
					return false;
				}
				return _names.contains(curProcName);
			}
		} else {
			// 5.0以下通过当前运行的Task判断
			@SuppressWarnings("deprecation")
			List<ActivityManager.RunningTaskInfo> procList = ((ActivityManager) _context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1);

			if (procList == null || procList.size() == 0)
				return false;

			// 获得栈顶应用的包名
			String curProcName = procList.get(0).topActivity
					.getPackageName();

			return _names.contains(curProcName);
		}

	}
	
	/**
	 * Returns PowerProfile's CPU speed-step count, or 1 if reflection fails at either step.
	 */
	public static int getNumSpeedSteps(Context context){
		Object powerProfile = null;
        int numSpeedSteps = 1;
        try {
            powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
        }

        try {
            numSpeedSteps = (Integer) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getNumSpeedSteps")
                    .invoke(powerProfile);
        } catch (Exception e) {
        }

        
        return numSpeedSteps;
	}
	
	public static int getWIFIState(Context context) {
		WifiManager w = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Returns one of the WifiManager WIFI_STATE constants rather than a boolean.
		return w.getWifiState();
	}
	
	/**
	 * Looks up the average power figure stored under defineType in PowerProfile; 0 means the class
	 * could not be built or the key lookup failed.
	 */
	public static double getTypeBatteryUsageValue(Context context, String defineType) {
        Object powerProfile = null;
        double value = 0;
        try {
            powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
        }

        try {
            value = (Double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(powerProfile, defineType);
        } catch (Exception e) {
        }

        return value;
    }
	
	/**
	 * Same lookup through the two-argument getAveragePower, which takes a primitive int cluster
	 * index (hence Integer.TYPE); 0 on any failure.
	 */
	public static double getTypeBatteryUsageValue(Context context, String defineType,
			int clusterId) {
        Object powerProfile = null;
        double value = 0;
        try {
            powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
        }

        try {
            value = (Double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class,java.lang.Integer.TYPE)
                    .invoke(powerProfile, defineType,clusterId);
        } catch (Exception e) {
        }

        return value;
    }
	
	public static boolean getGpsState(Context mContext) {

		boolean res = false;
		boolean bool = true;

		try {
			String locationStr = "location";

			LocationManager localLocationManager = (LocationManager) mContext
					.getSystemService(locationStr);

			// A SecurityException from the location manager falls back to the secure settings
			// check below; any other exception, such as a null manager, reaches the outer catch
			// and leaves the result false.
			try {
				bool = localLocationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (SecurityException localSecurityException) {
				try {

					ContentResolver localContentResolver = mContext
							.getContentResolver();
					String GPS_CONTENT_URI = LocationManager.GPS_PROVIDER;
					bool = android.provider.Settings.Secure
							.isLocationProviderEnabled(localContentResolver,
									GPS_CONTENT_URI);

				} catch (Exception localException1) {
					bool = false;
				}

			}

			res = bool;

		} catch (Exception localException2) {
		}

		return res;
	}
	
	/**
	 * Reads the first line of cpu0's scaling_cur_freq, which the kernel reports in kHz, and parses
	 * it as a double. If the file cannot be opened or read, the default "0" gives 0.0.
	 */
	public static double getCurrentCPUFreq(){
		String freq = "0";
	    FileReader fr = null;
	    try {
	      fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
	      BufferedReader br = new BufferedReader(fr);
	      String line = br.readLine().trim();
	      freq = line;
	    } catch (Exception e) {
	    } finally {
	      if (fr != null) {
	        try {
	          fr.close();
	        } catch (IOException e) {
	        }
	      }
	    }
	    return Double.parseDouble(freq);
	}
	
	/**
	 * Returns the system "screen_brightness" setting, which ranges from 0 to 255; 255 is returned
	 * if the lookup throws.
	 */
	public static int getScreenBrightness() {
		int n = 255;
		try {
			n = Settings.System.getInt(ApplicationEx.getInstance()
					.getContentResolver(), "screen_brightness");
		} catch (Exception localException) {

		}

		return n;

	}


}
