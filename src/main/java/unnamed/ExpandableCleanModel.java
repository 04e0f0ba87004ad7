package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry with detail rows under it (e.g. the caches of several apps); the rows show while the
 * entry is expanded.
 */
public class ExpandableCleanModel extends ContentItem<CleanContent> {
    private List<CleanContent.Detail> expandableContent = new ArrayList<CleanContent.Detail>();
    private List<CleanContent.Detail> displayContent = new ArrayList<CleanContent.Detail>();
    private boolean expandableStatus = false;

    public List<CleanContent.Detail> getExpandableContent() {
        return expandableContent;
    }

    public List<CleanContent.Detail> getExpandableDiaplayContent() {
        return displayContent;
    }

    public boolean isExpandableStatus() {
        return expandableStatus;
    }

    public void setExpandableStatus(boolean expanded) {
        expandableStatus = expanded;
        displayContent.clear();
        if (expanded) {
            displayContent.addAll(expandableContent);
        }
    }

    /**
     * Drops a detail row and its size from the entry.
     */
    public void removeDetail(CleanContent.Detail detail) {
        if (expandableContent.remove(detail)) {
            displayContent.remove(detail);
            getContent().size -= detail.size;
        }
    }
}
