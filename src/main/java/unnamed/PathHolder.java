/*
 * Public path string set by the constructor; the empty-string default is always replaced.
 */
package unnamed;

public class PathHolder {
    public String path = "";

    public PathHolder(String path) {
        this.path = path;
    }
}
