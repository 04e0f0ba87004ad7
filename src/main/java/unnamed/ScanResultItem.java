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
	/** Warning data: the reading shown (percent, count, degrees), the days since, the app. */
	public int value;
	public int days;
	public int appCount;
	public String packageName;
	public String appName;
	public String label;
	/** Warning report data: what happened, when (seconds) and from which notification. */
	public String status;
	public String action;
	public String reportAction;
	public long showTime;
	public long fromNotifyShowTime;
	public String fromNotifyType;
	/** Hours within which a warning may show. */
	public int start;
	public int end;
}
