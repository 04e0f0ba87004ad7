package unnamed;

import java.util.Iterator;

/**
 * A section of the APK files list: a ScanOptions2 header (type 0 installed, 1 not installed) whose
 * count and size follow the APKs added and removed, with a select-all check state.
 */
public class ApkSection extends ContentGroup<ScanOptions2, AppInfo3> {

    public boolean checkStatus = false;

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void addItem(ContentItem<AppInfo3> item) {
        add(item);
        getContent().count++;
        getContent().size += item.getContent().getApkSize();
    }

    public boolean contain(ContentItem<AppInfo3> item) {
        return items.contains(item);
    }

    public void remove(ContentItem<AppInfo3> item) {
        if (items.remove(item)) {
            displayItems.remove(item);
            getContent().count--;
            getContent().size -= item.getContent().getApkSize();
        }
    }

    public void removeByPath(String path) {
        Iterator<ContentItem<AppInfo3>> it = items.iterator();
        while (it.hasNext()) {
            ContentItem<AppInfo3> item = it.next();
            if (path.equals(item.getContent().getApkPath())) {
                it.remove();
                displayItems.remove(item);
                getContent().count--;
                getContent().size -= item.getContent().getApkSize();
            }
        }
    }

    /** Size of the checked APKs. */
    public long getSelectedSize() {
        long size = 0;
        for (ContentItem<AppInfo3> item : items) {
            if (item.isCheckStatus()) {
                size += item.getContent().getApkSize();
            }
        }
        return size;
    }

    /** The name with everything but letters, digits and spaces taken out, for sorting. */
    public static String filter(String name) {
        return name == null ? "" : name.replaceAll("[^\\p{L}\\p{N}\\s]", "");
    }
}
