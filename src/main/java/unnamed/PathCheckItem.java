/*
 * Serializable path with a check flag; the path is fixed at construction and only the flag
 * changes, through setIsCheck.
 */
package unnamed;

import java.io.Serializable;

public class PathCheckItem implements Serializable {
    private String path;
    private boolean check;

    public PathCheckItem(String path, boolean check) {
        this.path = path;
        this.check = check;
    }

    public String getPath() {
        return path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setIsCheck(boolean check) {
        this.check = check;
    }
}
