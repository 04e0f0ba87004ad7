package unnamed;

/**
 * A junk whitelist row: the package, the path (patch) and its description.
 */
public class JunkWhiteListItem {
    public String packageName;
    public String patch;
    public String description;
}
