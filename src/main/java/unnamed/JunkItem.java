/*
 * Describes one scanned junk entry: type, size, check state, package and version data, and one
 * path or lists of paths and files. The public fields are read and written directly or through the
 * setters, which only assign.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class JunkItem implements Serializable
{
	public int type = 0;
	public long size = 0;
	public boolean checked = false;
	public String name = "";

	public String desc = "";
	public boolean installed = false;
	public String path = "";
	public String version = "";
	public String pkgName = "";
	public long fileTime = 0;
	public boolean hidden = false;
	public String label = "";
	public boolean selected = false;
	public String extra = "";

	public int level = 0;
	public Drawable icon = null;

	/**
	 * Null until assigned, unlike the string fields, which start empty, so readers must
	 * null-check.
	 */
	public List<String> paths = null;

	public int rank = 0;
	public int sortOrder = 0;

	/**
	 * Also null by default; the entries are java.io.File objects, which are serializable.
	 */
	public List<File> files = null;

	private List<Object> itemsA = null;
	private List<Object> itemsB = null;

	public void setType(int type) {
		this.type = type;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setFileTime(long fileTime) {
		this.fileTime = fileTime;
	}
}
