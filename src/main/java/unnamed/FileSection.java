package unnamed;

/**
 * A section whose header is a CacheItem and whose entries hold CategorizedFileItem values.
 */
public class FileSection extends ContentGroup<CacheItem, CategorizedFileItem> {
}
