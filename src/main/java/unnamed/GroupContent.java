package unnamed;

/**
 * Header of a junk list section: its title and the size of its entries.
 */
public class GroupContent {
    public String title;
    public long totalSize = 0;
    public long subSize = 0;

    public GroupContent(String title) {
        this.title = title;
    }
}
