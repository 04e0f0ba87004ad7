/*
 * Keeps the whitelist type in a static field shared by all instances, and every constructor
 * overwrites it. For example, building new WhitelistConfig(2) and then new WhitelistConfig() makes
 * getwhitelisttype return 1.
 */
package unnamed;

public class WhitelistConfig {
    public static int typeDefault = 1;
    public static int typeAlternate = 2;
    private static int whitelistType;

    public WhitelistConfig() {
        whitelistType = typeDefault;
    }

    public WhitelistConfig(int whitelistType) {
        WhitelistConfig.whitelistType = whitelistType;
    }

    /**
     * Reads the shared static value, so it returns 0 if no instance has been constructed yet.
     */
    public static int getwhitelisttype() {
        return whitelistType;
    }
}
