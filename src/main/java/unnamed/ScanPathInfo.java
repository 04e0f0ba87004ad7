/*
 * Mutable pair of a file category and the list of path strings tied to it, set and read through
 * plain accessors.
 */
package unnamed;

import java.util.ArrayList;

public class ScanPathInfo {
    private ArrayList<String> paths;
    private FileCategory pathType;

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public FileCategory getPathType() {
        return pathType;
    }

    public void setPathType(FileCategory pathType) {
        this.pathType = pathType;
    }
}
