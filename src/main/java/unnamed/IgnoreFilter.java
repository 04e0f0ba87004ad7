/*
 * Groups three package-name collections and a whitelist type, all supplied to the constructor. The
 * constructor replaces the empty defaults with its arguments, so a null argument makes the
 * matching getter return null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IgnoreFilter {
    public static int typeDefault = 1;
    public static int typeAlternate = 2;
    /**
     * Set only by the constructor. No method in this class reads it, and nothing checks it against
     * typeDefault or typeAlternate.
     */
    private int whitelistType = 0;
    private List<String> ignoreUserPkg = new ArrayList<>();
    private List<String> ignoreCurrPkg = new ArrayList<>();
    private Set<String> ignoreSysDefPkg = new HashSet<>();

    public IgnoreFilter(List<String> ignoreCurrPkg, Set<String> ignoreSysDefPkg, List<String> ignoreUserPkg, int whitelistType) {
        this.ignoreCurrPkg = ignoreCurrPkg;
        this.ignoreSysDefPkg = ignoreSysDefPkg;
        this.ignoreUserPkg = ignoreUserPkg;
        this.whitelistType = whitelistType;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by a caller alter this
     * filter's contents.
     */
    public List<String> getIgnorecurrpkglist() {
        return this.ignoreCurrPkg;
    }

    public List<String> getIgnoreuserpkg() {
        return this.ignoreUserPkg;
    }

    public Set<String> getIgnoresysdefpkg() {
        return this.ignoreSysDefPkg;
    }
}
