/*
 * Clears app caches system-wide but protects a fixed set of package cache directories from the
 * wipe. Before the clean, changeGoogleMap renames each listed package's external
 * Android/data/<pkg>/cache to cache1. The cache1 folder is renamed back to cache when the platform
 * reports completion, or right away if the reflective call fails. The calls must run in that
 * order: hide, clean, restore. getUndeleteSystemCache supplies the package list, and the remaining
 * static helpers compare, delete and pattern-match paths independently of that flow.
 */
package unnamed;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.fentedex.powerclean.ApplicationEx;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CacheCleanUtils {

    /**
     * Runs the whole hide, clean and restore sequence on a new minimum-priority thread, so the
     * caller returns at once. The clean request passes Long.MAX_VALUE as the amount of space to
     * free, the largest value the long parameter can hold.
     */
    public static void systemCleanAsync(final Context context) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                changeGoogleMap();
                PackageManager mngr = context.getPackageManager();
                // The types must match the method signature exactly: the primitive long.class, not
                // Long.class, or getMethod throws NoSuchMethodException and the restore path runs.
                Class<?>[] cls = new Class<?>[]{long.class, IPackageDataObserver.class};
                Object[] obj = new Object[2];
                obj[0] = Long.MAX_VALUE;
                try {
                    // freeStorageAndNotify is looked up by reflection. If the lookup or invoke
                    // throws, the callback never runs, so the directories are renamed back below.
                    Method method = mngr.getClass().getMethod("freeStorageAndNotify", cls);
                    if (method != null) {
                        method.invoke(mngr, obj[0], new IPackageDataObserver.Stub() {

                            @Override
                            public void onRemoveCompleted(String storeId, boolean succeeded) {
                                try {
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        File externalDir = Environment.getExternalStorageDirectory();
                                        List<String> pkgList = getUndeleteSystemCache();
                                        for (String pkgname : pkgList) {
                                            // For external root /storage/emulated/0 this builds
                                            // /storage/emulated/0/Android/data/<pkg>/cache1, the
                                            // name changeGoogleMap gave the directory.
                                            String srcname = externalDir.getAbsolutePath() + File.separator + "Android/data" + File.separator + pkgname + "/cache1";
                                            File directory = new File(srcname);
                                            if (directory.exists() && directory.isDirectory()) {
                                                String tagname = externalDir.getAbsolutePath() + File.separator + "Android/data" + File.separator + pkgname + "/cache";
                                                File tagetFile = new File(tagname);
                                                // The renameTo result is not checked; a failed
                                                // rename leaves the directory named cache1.
                                                directory.renameTo(tagetFile);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    restoreCacheDirs();
                }

            }
        });
        t.setPriority(Thread.MIN_PRIORITY); //lowest thread priority
        t.start();
    }

    /**
     * Performs the same cache1-to-cache rename as the completion callback, used when no callback
     * will arrive. Unmounted storage or a missing cache1 is skipped, and every exception is
     * swallowed.
     */
    private static void restoreCacheDirs() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String base = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data" + File.separator;
                for (String pkgname : getUndeleteSystemCache()) {
                    File directory = new File(base + pkgname + "/cache1");
                    if (directory.exists() && directory.isDirectory()) {
                        directory.renameTo(new File(base + pkgname + "/cache"));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Renames cache to cache1 for each listed package, but only when external storage is mounted
     * and the cache directory exists. Packages without one are passed over, and exceptions are
     * swallowed.
     */
    public static void changeGoogleMap(){
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalDir = Environment.getExternalStorageDirectory();
                List<String> pkgList = getUndeleteSystemCache();
                for (String pkgname : pkgList) {
                    String srcname = externalDir.getAbsolutePath() + File.separator + "Android/data" + File.separator + pkgname + "/cache";
                    File directory = new File(srcname);
                    if (directory.exists() && directory.isDirectory()) {
                        String tagname = externalDir.getAbsolutePath() + File.separator + "Android/data" + File.separator + pkgname + "/cache1";
                        File tagetFile = new File(tagname);
                        directory.renameTo(tagetFile);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new list on each call. The last entry is this app's own package name, so
     * ApplicationEx.getInstance() must already be available.
     */
    public static List<String> getUndeleteSystemCache(){
        List<String> pkgList = new ArrayList<String>();
        pkgList.add("com.google.android.apps.maps");
        pkgList.add("com.here.app.maps");
        pkgList.add("com.ea.game.simcitymobile_row");
        pkgList.add("org.videolan.vlc.betav7neon");
        pkgList.add("com.disney.frozensaga_goo");
        pkgList.add("com.callapp.contacts");
        pkgList.add("com.com2us.acefishing.normal.freefull.google.global.android.common");
        pkgList.add("com.fitstar.pt");
        pkgList.add("com.linecorp.LGTOYS");
        pkgList.add("jp.naver.linecamera.android");
        pkgList.add("jp.colopl.wcatkr");
        pkgList.add("air.com.ea.game.monopolyslots_na");
        pkgList.add("air.com.ea.game.monopolyslots_row");
        pkgList.add("com.ea.game.dungeonkeeper_row");
        pkgList.add("com.ea.game.dungeonkeeper_na");
        pkgList.add("jp.colopl.slingshot");
        pkgList.add("com.hotheadgames.google.free.bigwinstockcar");
        pkgList.add("com.kabam.kocmobile");
        pkgList.add("es.socialpoint.DragonCity");
        pkgList.add("com.ss.android.article.news");
        pkgList.add("com.netease.newsreader.activity");
        pkgList.add("com.sina.news");
        pkgList.add("another.music.player");
        pkgList.add("com.simplecity.amp_pro");
        pkgList.add("com.actoz.mb");
        pkgList.add("com.newsdog.pro");
        pkgList.add("com.newsdog");
        pkgList.add("com.newsdog.lite");
        pkgList.add(ApplicationEx.getInstance().getPackageName());
        return pkgList;
    }

    /**
     * Compares non-empty path segments. For parent "/sdcard/a" and child "/sdcard/a/b", the lists
     * are [sdcard, a] and [sdcard, a, b]; the child is longer and shares the prefix, so the result
     * is true. Equal paths return false because the child must have strictly more segments.
     */
    public static boolean isChildDir(String parentDir, String childDir){
        String[] childDirs = childDir.split("/");
        String[] parentDirs = parentDir.split("/");
        // A path made only of slashes splits to an empty array, so it returns false here. An empty
        // string splits to one empty segment instead.
        if(childDirs == null || parentDirs == null || childDirs.length == 0 || parentDirs.length == 0) return false;
        List<String> childList = new ArrayList<String>();
        // Emptiness is tested before trimming, so a segment of spaces is kept as an empty string
        // and takes part in the comparison.
        for(String child : childDirs) if(!TextUtils.isEmpty(child)) childList.add(child.trim());
        List<String> parentList = new ArrayList<String>();
        for(String parent : parentDirs) if(!TextUtils.isEmpty(parent)) parentList.add(parent.trim());
        if(childList.size() <= parentList.size()) return false;//确保child是parent的子目录
        for(int i = 0 ; i < parentList.size() ; i++)
            if(!parentList.get(i).equals(childList.get(i))) return false;
        return true;
    }

    /**
     * Does nothing for a null array. Each path that exists is removed recursively through
     * deleteFile; paths that are missing are ignored.
     */
    public static void deleteFileAndDir(String[] dirPaths){
        if(dirPaths == null) return;
        for(String dirPath : dirPaths){
            File fi = new File(dirPath);
            if(fi.exists()) deleteFile(fi);
        }
    }

    /**
     * Deletes depth-first: all children go before their directory. An OutOfMemoryError while
     * listing abandons only that directory. A file whose first delete fails falls through to the
     * final delete for a second attempt.
     */
    public static void deleteFile(File delFile) {
        if (!delFile.exists()) return;
        if (delFile.isFile() && delFile.delete()) return;
        if (delFile.isDirectory()) {
            File[] files;
            try {
                files = delFile.listFiles();
            } catch (OutOfMemoryError e) {
                return;
            }
            // listFiles gives null when the directory cannot be read, so an unreadable or empty
            // directory gets one delete attempt and the method returns.
            if (files == null || files.length == 0) {
                delFile.delete();
                return;
            }
            for (File nextFile : files) {
                deleteFile(nextFile); //recursion
            }
        }
        // Runs after the children are gone, so the directory is empty when its delete is
        // attempted.
        delFile.delete();
    }

    /**
     * Matches checkStr only by exact equality with a list entry. The case-insensitive "backup"
     * shortcut and the empty-list early return apply only when isGoogleReplyMode is false.
     */
    public static boolean isWhiteListforApk(Context context, String checkStr, List<String> whiteList, boolean isGoogleReplyMode) {
        if(!isGoogleReplyMode){
            // backup files are always treated as whitelisted
            if(checkStr.toLowerCase().contains("backup")) return true;
            if(whiteList.size() == 0) return false;
        }
        for(String whiteStr : whiteList){
            if(checkStr.equals(whiteStr)) return true;
        }
        return false;
    }

    /**
     * Only the path is lowercased before the substring test, so a list entry containing uppercase
     * letters can never match.
     */
    public static boolean isDefaultWhilteListforApk(String path) {
        List<String> whitelistforapk = ApkWhiteListHolder.getWhiteListforApk();
        for(String china : whitelistforapk)
            if(path.toLowerCase().contains(china)) return true;
        return false;
    }

    /**
     * Dots in these patterns are regex wildcards, so each also matches text with other characters
     * in those positions. Because isCommonPattern uses find(), a match anywhere in filePath
     * counts.
     */
    public static boolean isMobiCommonCachePattern(String filePath){
        List<String> regExpList = new ArrayList<String>();
        regExpList.add("com.mobisystems(.*)");
        regExpList.add("com.tp.android(.*)");
        regExpList.add("com.g6677.android(.*)");
        regExpList.add("com.degoo.android(.*)");
        regExpList.add("com.tabtale(.*)");
        regExpList.add("com.libiitech(.*)");
        regExpList.add("com.doodlejoy.studio(.*)");
        for(String regExp : regExpList){
            if(isCommonPattern(regExp, filePath)) return true;
        }
        return false;
    }

    /**
     * Compiles the pattern on every call. An invalid expression throws PatternSyntaxException to
     * the caller.
     */
    public static boolean isCommonPattern(String regExp, String filePath){
        Pattern forceDeletePattern = Pattern.compile(regExp);
        Matcher m1 = forceDeletePattern.matcher(filePath);
        if(m1.find()) return true;
        return false;
    }

}
