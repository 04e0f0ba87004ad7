package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Folders (relative to a storage root, lower case) where people keep APKs on purpose: they are
 * scanned for APK files, and APKs found there are not offered as junk.
 */
public class ApkWhiteListHolder {

    private static final List<String> WHITE_LIST_FOR_APK = Arrays.asList(
            "/download", "/downloads", "/bluetooth", "/ucdownloads");

    public static List<String> getWhiteListforApk() {
        return WHITE_LIST_FOR_APK;
    }
}
