package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the junk list: a GroupContent header and its entries. checkState is 0 when no
 * entry is checked, 1 when some are and 2 when all are.
 */
public class CleanGroup extends ContentGroup<GroupContent, CleanContent> {
    public List<ContentItem<CleanContent>> allItems = items;

    public CleanGroup(GroupContent content) {
        this.content = content;
    }

    /**
     * true marks the group fully checked; false sets it from its entries (some or none).
     */
    public void setCheckStatus(boolean checked) {
        if (checked) {
            checkState = 2;
            return;
        }
        checkState = 0;
        for (ContentItem<CleanContent> item : items) {
            if (item.isCheckStatus()) {
                checkState = 1;
                break;
            }
        }
    }

    /**
     * Removes the entry from the group and takes its size off the header.
     */
    @Override
    public boolean remove(ContentItem<CleanContent> item) {
        if (super.remove(item)) {
            content.totalSize -= item.getContent().size;
            content.subSize -= item.getContent().size;
            return true;
        }
        return false;
    }

    public long getSelectedJunkSize() {
        long size = 0;
        for (ContentItem<CleanContent> item : items) {
            if (item.isCheckStatus()) {
                size += item.getContent().size;
            }
        }
        return size;
    }

    public List<ContentItem<CleanContent>> getSelectedItem() {
        List<ContentItem<CleanContent>> selected = new ArrayList<ContentItem<CleanContent>>();
        for (ContentItem<CleanContent> item : items) {
            if (item.isCheckStatus()) {
                selected.add(item);
            }
        }
        return selected;
    }
}
