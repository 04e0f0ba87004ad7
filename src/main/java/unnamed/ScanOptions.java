/*
 * Groups a scan entry's title, package name and string items with flags that choose which
 * categories to show; cache, APK and media start on, and the rest start off.
 */
package unnamed;

import java.util.ArrayList;

public class ScanOptions
{
    public String title;

    public String packageName;

    public ArrayList<String> items;

    public boolean selected;

    public boolean showCache = true;

    public boolean showData = false;

    public boolean showApk = true;

    public boolean showSystem = false;

    public boolean showMedia = true;

    public boolean showTemp = false;

    public boolean showLog = false;
}
