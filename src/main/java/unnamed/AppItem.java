package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Plain mutable record; strings start empty, icon null, numbers zero until assigned.
 */
public class AppItem {
	public String label = "";
	public String version = "";
	public String path = "";
	public String summary = "";
	public Drawable icon = null;
	public long size = 0;
	public long time = 0;
	public boolean selected = false;

	public int count = 0;

	public int level = 0;

	/** Package name and list order of the quiet notification app list; checked is the selected flag. */
	private String packageName;
	private int sorting = 0;

	public void setName(String name) {
		this.label = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setIsCherk(boolean checked) {
		this.selected = checked;
	}

	public boolean isCherk() {
		return selected;
	}

	public void setSorting(int sorting) {
		this.sorting = sorting;
	}

	/** Download tab of the file: 0 picture, 1 document, 2 audio, 3 video, -1 none. */
	public int category = -1;
	/** Folder the download was found in. */
	public String detail = "";

	public String getName() {
		return label;
	}

}
