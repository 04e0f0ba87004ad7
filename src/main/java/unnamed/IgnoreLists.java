package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Built-in path fragments the junk scan leaves alone (matched case-insensitively as substrings).
 */
public class IgnoreLists {

    /** Empty folders under these are kept: the system and apps expect them to exist. */
    private static final List<String> IGNORE_FOLDERS = Arrays.asList(
            "/lost.dir", "/.android_secure", "/android/obb", "/dcim", "/pictures", "/music",
            "/movies", "/alarms", "/notifications", "/ringtones", "/podcasts", "/documents");

    /** Cache folders of these kinds hold the user's own data, not junk. */
    private static final List<String> INSTALLED_CACHE_IGNORE = Arrays.asList(
            "/whatsapp/media", "/tencent/micromsg", "/offline_maps", "/.thumbnails/.database_uuid");

    public static List<String> getIgnoreFolderList() {
        return IGNORE_FOLDERS;
    }

    public static List<String> getInstalledCacheIgnoreList() {
        return INSTALLED_CACHE_IGNORE;
    }
}
