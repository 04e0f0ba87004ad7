/*
 * Describes a patch with an int type, plus an optional package name and note. The two-argument
 * constructor leaves pkgName and note null, so getPkgName and getNote need null checks for objects
 * built that way. Every field is read-only after construction.
 */
package unnamed;

public class PatchInfo {
    private String patch;
    private int type;
    private String pkgName;
    private String note;
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public PatchInfo(String patch, int type) {
        this.patch = patch;
        this.type = type;
    }
    public PatchInfo(String patch, String pkgName, String note, int type) {
        this.patch = patch;
        this.pkgName = pkgName;
        this.note = note;
        this.type = type;
    }

    public String getpatch() {
        return patch;
    }

    public int getType() {
        return type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getNote() {
        return note;
    }

}
