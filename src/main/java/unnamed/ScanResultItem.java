package unnamed;

import java.io.Serializable;

/**
 * Serializable record; numeric fields default to zero and strings stay null until assigned.
 */
public class ScanResultItem implements Serializable {
	public String path;
	public String name;
	public String title;
	public String desc;
	public long size = 0;
	public long modTime = 0;
	public long addTime = 0;
	public int width = 0;
	public int height = 0;
	public long duration = 0;
	public int type;
	public int flag;
}
