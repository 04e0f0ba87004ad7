/*
 * Carries one path string, null until setPath is called, read back through getPath.
 */
package unnamed;

public class PathDeletedEvent {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
