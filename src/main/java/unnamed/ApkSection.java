package unnamed;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A section of the APK files list: a ApkSectionHeader header (type 0 installed, 1 not installed) whose
 * count and size follow the APKs added and removed, with a select-all check state.
 */
public class ApkSection extends ContentGroup<ApkSectionHeader, AppRecord> {

    public boolean checkStatus = false;

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void addItem(ContentItem<AppRecord> item) {
        add(item);
        getContent().count++;
        getContent().size += item.getContent().getApkSize();
    }

    public boolean contain(ContentItem<AppRecord> item) {
        return items.contains(item);
    }

    @Override
    public boolean remove(ContentItem<AppRecord> item) {
        if (super.remove(item)) {
            getContent().count--;
            getContent().size -= item.getContent().getApkSize();
            return true;
        }
        return false;
    }

    public void removeByPath(String path) {
        Iterator<ContentItem<AppRecord>> it = items.iterator();
        while (it.hasNext()) {
            ContentItem<AppRecord> item = it.next();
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
        for (ContentItem<AppRecord> item : items) {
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

    /** A to Z by name. */
    public void sortAsName() {
        final Collator collator = Collator.getInstance();
        sort(new Comparator<ContentItem<AppRecord>>() {
            @Override
            public int compare(ContentItem<AppRecord> a, ContentItem<AppRecord> b) {
                return collator.compare(filter(a.getContent().getName()), filter(b.getContent().getName()));
            }
        });
    }

    /** Largest first. */
    public void sortAsSize() {
        sort(new Comparator<ContentItem<AppRecord>>() {
            @Override
            public int compare(ContentItem<AppRecord> a, ContentItem<AppRecord> b) {
                long x = a.getContent().getApkSize();
                long y = b.getContent().getApkSize();
                return x < y ? 1 : x > y ? -1 : 0;
            }
        });
    }

    /** Newest first. */
    public void sortAsDate() {
        sort(new Comparator<ContentItem<AppRecord>>() {
            @Override
            public int compare(ContentItem<AppRecord> a, ContentItem<AppRecord> b) {
                long x = a.getContent().getLastUpdateTime();
                long y = b.getContent().getLastUpdateTime();
                return x < y ? 1 : x > y ? -1 : 0;
            }
        });
    }

    private void sort(Comparator<ContentItem<AppRecord>> comparator) {
        Collections.sort(items, comparator);
        Collections.sort(displayItems, comparator);
    }
}
