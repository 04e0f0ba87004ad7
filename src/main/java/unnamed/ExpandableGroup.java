package unnamed;

/**
 * A date section of the download list: a CacheItem header and AppItem rows. A section starts
 * open, so rows added to it show at once.
 */
public class ExpandableGroup extends ContentGroup<CacheItem, AppItem> {

    public ExpandableGroup() {
        expanded = true;
    }
}
