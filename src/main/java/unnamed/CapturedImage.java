/*
 * Holds one captured photo entry: date, time, app, icon, file path, label and display flags. Only
 * path, date, time, app and icon have getters; isNew comes from the caller and the other flags
 * start false.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class CapturedImage {
	private String date;
	private String time;
	private String app;
	private Drawable icon;
	private String imagePath;
	private boolean isChecked;
	private boolean isSelected;
	private boolean isNew;
	private boolean isExpanded;
	private String label;
	
	public CapturedImage(String date, String time, String app,String imagePath, Drawable icon,boolean isNew,String label) {
		this.date=date;
		this.time=time;
		this.app=app;
		this.imagePath=imagePath;
		this.isNew=isNew;
		this.icon=icon;
		this.label=label;
		isChecked=false;
		isSelected=false;
		isExpanded=false;
	}

	public String getImagePath() {
		return imagePath;
	}
	public String getmDate() {
		return date;
	}

	public String getmTime() {
		return time;
	}

	public String getmApp() {
		return app;
	}

	public Drawable getAppIcon() {
		return icon;
	}
}
