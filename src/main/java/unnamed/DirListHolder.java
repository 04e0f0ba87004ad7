/*
 * Pairs a string array with an uninstall flag, both given to the constructor. The array is kept as
 * passed, so later changes to it show through getDirList.
 */
package unnamed;

public class DirListHolder {
    private boolean uninstall = false;
    String[] dirList;

    public boolean isUninstall() {
        return uninstall;
    }

    public DirListHolder(String[] dirList, boolean uninstall) {
        this.dirList = dirList;
        this.uninstall = uninstall;
    }

    public String[] getDirList() {
        return dirList;
    }
}
