/*
 * Mutable record for one app: identity (uid, id, name, label and two package-name fields), sizes,
 * install and launch times, version strings, run and UI flags, and the package size figures. The
 * get/set pairs only read or assign their field, and many fields are public and also written
 * directly. No field is derived from another, so each must be set on its own. clone gives a
 * shallow copy, so a record can be duplicated and its plain values changed without touching the
 * source.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Map;

public class AppRecord implements Cloneable {
	public int id;
	private int uid;
	private long appConsumption;
	/**
	 * Separate from packageName: getPkgName/setPkgName and getPackageName/setPackageName use
	 * different fields, and this one starts empty while packageName starts null.
	 */
	public String pkgName = "";
	public String packageName;
	public String name;
	public String label;
	public boolean checked = false;
	boolean installed;
	boolean backuped = false;
	boolean stopped = false;

	/**
	 * These are package-private, and some, such as firstInstallTime and appDataSize, have only
	 * setters, so reading them takes same-package access.
	 */
	long firstInstallTime;
	long lastUpdateTime;
	long lastLaunchTime;
	long usageTime;
	long appDataSize;

	long apkSize;
	long size;

	public boolean pinned = false;
	public Drawable icon;
	public boolean hidden = false;
	public String extra = null;
	public int sortOrder = 0;

	/**
	 * Null until assigned, like tags below, so readers must check before iterating.
	 */
	public Map<String, List<String>> extraMap = null;

	int rank = 0;
	public int uidgid = 0;
	public int flags = 0;
	public List<String> tags;
	/**
	 * Null until setType runs; the enum below allows only USER or SYSTEM.
	 */
	public AppType type;
	public String apkPath;
	/**
	 * The version strings default to "0" rather than null, so code reading them before any setter
	 * runs still gets a string.
	 */
	String currentVerName = "0";
	String currentVerCode = "0";
	String latestVerCode = "0";
	String installLocation;
	boolean ifCanBeMoved = false;
	long mem;

	public String note = "";

	boolean onSdcard = false;
	boolean running = false;
	boolean enabled = false;
	boolean permissionFlag = false;

	public long cacheSize = 0;
	public long dataSize = 0;
	public long codeSize = 0;
	public long externalSize = 0;

	public long txBytes = 0;

	public long foregroundTime = 0;
	public long backgroundTime = 0;
	public long totalTime = 0;
	/**
	 * 排序关键字
	 */
	public long sortKey = 0;

	public boolean starred = false;

	public String tagText = "";

	/**
	 * textColor has a getter, while cpuUsage is set through setCpuUsage but has no getter.
	 */
	private int textColor;
	String memString;
	private float cpuUsage;
	public enum AppType {
		USER, SYSTEM
	}

	public int position = 0;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getAppConsumption() {
		return appConsumption;
	}

	public void setAppConsumption(long appConsumption) {
		this.appConsumption = appConsumption;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;

	}

	public  boolean isRunning() {
		return running;
	}

	public  void setRunning(boolean running) {
		this.running = running;
	}

	public  boolean isOnSdcard() {
		return onSdcard;
	}


	public void  setOnSdcard(boolean onSdcard) {
		this.onSdcard = onSdcard;
	}

	public  boolean isIfCanBeMoved() {
		return ifCanBeMoved;
	}

	public  void setIfCanBeMoved(boolean ifCanBeMoved) {
		this.ifCanBeMoved = ifCanBeMoved;
	}

	public  void setInstallLocation(String installLocation) {
		this.installLocation = installLocation;
	}

	public String getMemString() {
		return memString;
	}

	public  void setMemString(String memString) {
		this.memString = memString;
	}

	public  void setAppDataSize(long appDataSize) {
		this.appDataSize = appDataSize;
	}



	public  long getUsageTime() {
		return usageTime;
	}

	public  void setUsageTime(long usageTime) {
		this.usageTime = usageTime;
	}

	public boolean isBackuped() {
		return backuped;
	}

	public void  setBackuped(boolean backuped) {
		this.backuped = backuped;
	}

	public String getApkPath() {
		return apkPath;
	}

	public  void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}



	public  void setFirstInstallTime(long firstInstallTime) {
		this.firstInstallTime = firstInstallTime;
	}



	public  long getLastUpdateTime() {
		return lastUpdateTime;
	}



	public  void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public  long getLastLaunchTime() {
		return lastLaunchTime;
	}

	public  void setLastLaunchTime(long lastLaunchTime) {
		this.lastLaunchTime = lastLaunchTime;
	}

	public  long getApkSize() {
		return apkSize;
	}

	public  void setApkSize(long apkSize) {
		this.apkSize = apkSize;
	}



	public  boolean isInstalled() {
		return installed;
	}

	public  void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public  long getSize() {
		return size;
	}

	public  void setSize(long size) {
		this.size = size;
	}

	public String getCurrentVerName() {
		return currentVerName;
	}

	public  void setCurrentVerName(String currentVerName) {
		this.currentVerName = currentVerName;
	}

	public  void setCurrentVerCode(String currentVerCode) {
		this.currentVerCode = currentVerCode;
	}

	public  void setLatestVerCode(String latestVerCode) {
		this.latestVerCode = latestVerCode;
	}

	/**
	 * Reads the public icon field, the same one callers can also read directly.
	 */
	public Drawable getPro_icon() {
		return icon;
	}

	public  void setPro_icon(Drawable pro_icon) {
		this.icon = pro_icon;
	}

	public  int getTextColor() {
		return textColor;
	}

	public  void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public AppType getType() {
		return type;
	}

	public  void setType(AppType type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public  void setName(String name) {
		this.name = name;
	}


	public  long getMem() {
		return mem;
	}

	public  void setMem(long mem) {
		this.mem = mem;
	}

	public String getPkgName() {
		return pkgName;
	}

	public  void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public  void setCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}


	public boolean isChecked() {
		return checked;
	}

	public  void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Object.clone copies each field, so primitive values are independent, but icon, tags and
	 * extraMap still point to the same objects. A change to a list's contents therefore shows in
	 * both records.
	 */
	@Override
	public AppRecord clone() {
		// The class implements Cloneable, so super.clone does not throw here; if it did, the
		// method would print the trace and return null.
		AppRecord stu = null;
		try {
			stu = (AppRecord) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return stu;
	}

	/** The package size figures as PackageStatsObserver receives them, in bytes. */
	public long statsCacheSize;
	public long statsDataSize;
	public long statsCodeSize;
	public long statsExternalCodeSize;
	public long statsExternalCacheSize;
	public long statsExternalDataSize;
	public long statsExternalMediaSize;
	public long statsExternalObbSize;
	public long statsTotalSize;
	public String statsPackageName;
	/** Set while the app list shows this entry as selected; cleared when cached entries are posted again. */
	public boolean state;
	/**
	 * Kept apart from statsExternalCodeSize above; no method here copies one into the other.
	 */
	public long externalCodeSize;
}
