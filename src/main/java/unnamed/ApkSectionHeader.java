package unnamed;

/**
 * type and subType start at -1; size, count, progress and state start at 0.
 */
public class ApkSectionHeader {
    public int type = -1;
    public int subType = -1;
    public long size = 0;
    public int count = 0;
    public int progress = 0;
    public int state = 0;
    /** Header title and icon of an APK files section. */
    public int titleResId;
    public int iconResId;

}
