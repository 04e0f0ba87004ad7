package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A list section: a header object of type H and its rows, ContentItem<T>. items (also reachable
 * as children) holds every row; displayItems holds the rows shown, which is all of them while the
 * section is open and none while it is closed. checkState is 0 none, 1 some, 2 all checked.
 */
public class ContentGroup<H, T> {
    public H content;
    public List<ContentItem<T>> items = new ArrayList<ContentItem<T>>();
    public List<ContentItem<T>> children = items;
    public List<ContentItem<T>> displayItems = new ArrayList<ContentItem<T>>();
    public boolean expanded = false;
    public int checkState = 0;

    public H getContent() {
        return content;
    }

    public void setContent(H content) {
        this.content = content;
    }

    /**
     * Adds a row; it shows at once if the section is open.
     */
    public void add(ContentItem<T> item) {
        items.add(item);
        if (expanded) {
            displayItems.add(item);
        }
    }

    public List<ContentItem<T>> getItems() {
        return items;
    }

    public List<ContentItem<T>> getDisplayItems() {
        return displayItems;
    }

    public void open() {
        displayItems.clear();
        displayItems.addAll(items);
        expanded = true;
    }

    public void close() {
        displayItems.clear();
        expanded = false;
    }

    /**
     * Takes a row out of the section; false when it was not there.
     */
    public boolean remove(ContentItem<T> item) {
        displayItems.remove(item);
        return items.remove(item);
    }
}
