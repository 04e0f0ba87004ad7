/*
 * Deletes stale entries from two folders: the "Recycle" folder under ApkPathConstants.rootPath and
 * the folder at ApkPathConstants.datedFilesPath. A single shared instance holds the application
 * context. recycle() runs deleteOldFiles on each folder in turn, and that method uses
 * deleteRecursively to remove files and whole directory trees. When a dated entry is removed, the
 * shared-preferences XML file with the same name is deleted as well.
 */
package unnamed;

import android.content.Context;

import com.fentedex.powerclean.ApplicationEx;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class CacheCleaner {

    private Context appContext;

    private CacheCleaner() {
        appContext = ApplicationEx.getInstance();
    }

    /**
     * The holder class is only loaded on the first call, so the instance is built lazily, and the
     * JVM's class initialization makes that build happen once even when threads race.
     */
    public static CacheCleaner getInstance() {
        return InstanceHolder.instance;
    }

    public void recycle() {
        deleteOldFiles(ApkPathConstants.rootPath + "Recycle");
        deleteOldFiles(ApkPathConstants.datedFilesPath);
    }

    // removes entries not named by a date, and dated entries more than a week old
    private void deleteOldFiles(String folderPath) {
        File folder = new File(folderPath);
        if (folder.exists()) {
            File[] children = null;
            try {
                // If listing a very large folder runs out of memory, this pass gives up instead of
                // crashing, and nothing in the folder is deleted.
                children = folder.listFiles();
            } catch (OutOfMemoryError e) {
                return;
            }

            if (children == null) {
                return;
            }
            for (final File file : children) {

                String formatString = file.getName();
                Date date = DateTimeUtils.getDateFromFormatString(formatString);
                if (date == null) {

                    deleteRecursively(file);
                    continue;
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                int today = DateTimeUtils.getTodayDayInYear();
                // The year is ignored and only day-of-year is compared. Example: with today at day
                // 20, an entry dated day 12 (8 days back) is deleted and day 13 is kept. A day
                // greater than today is read as last year's date: with today at 3, day 362
                // (difference 359) is kept, while day 300 is deleted. An entry dated today is
                // always kept.
                if (!(day > today && day - today < 358 || (day < today && today - day > 7))) {
                    continue;
                }

                deleteRecursively(file);
                // The path is built from the package name under /data/data. The file is named
                // after the entry, so a dated entry and its matching preferences file are removed
                // together.
                new File("/data/data/" + appContext.getPackageName() + "/shared_prefs", formatString + ".xml").delete();
            }
        }
    }

    /**
     * Removes a file directly. For a directory it removes the children depth-first and then the
     * directory itself. An empty directory, or one that cannot be listed, is deleted at once. If a
     * plain file's delete fails, the method falls through to the final delete and tries once more.
     */
    private void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            if (file.delete()) {
                return;
            }
        }

        if (file.isDirectory()) {
            File[] children = null;
            try {
                children = file.listFiles();
            } catch (OutOfMemoryError e) {
                return;
            }
            if (children == null || children.length == 0) {
                file.delete();
                return;
            }
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    static class InstanceHolder {
        private final static CacheCleaner instance = new CacheCleaner();
    }
}
