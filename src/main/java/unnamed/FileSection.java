package unnamed;

/**
 * A section whose header is a CacheItem and whose entries hold FileItem2 values.
 */
public class FileSection extends ContentGroup<CacheItem, FileItem2> {
}
