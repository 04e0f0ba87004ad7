/*
 * Mutable bean for one app's scan record, exposed only through getters and setters with no
 * validation or derived values.
 */
package unnamed;

import android.content.pm.PackageInfo;

/**
 * Data entity holding an app's package and virus info.
 */
public class VirusAppInfo {

	/**
	 * Holds the PackageInfo exactly as passed in; nothing here fills it from pkgName.
	 */
	private PackageInfo packageInfo;
	private String appName;
	private String pkgName;
	private String md5;

	/**
	 * score and time default to 0, and virusName to null, until they are set.
	 */
	private int 	 score;
	private String  virusName;
	private long 	time;
	/**
	 * Selection flag that VirusSectionAdapter reads and toggles; new records start unchecked.
	 */
	private boolean checked = false;
	private long 	lastUpDataTime;

	public long getLastUpDataTime() {
		return lastUpDataTime;
	}

	public void setLastUpDataTime(long lastUpDataTime) {
		this.lastUpDataTime = lastUpDataTime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long localTime) {
		this.time = localTime;
	}

	public VirusAppInfo() {
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * The accessors keep the virus_name spelling, while the field is virusName.
	 */
	public String getVirus_name() {
		return virusName;
	}

	public void setVirus_name(String virus_name) {
		this.virusName = virus_name;
	}

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
