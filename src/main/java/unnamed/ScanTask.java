/*
 * Scans storage on its own thread for files of given categories, joining every root path to each
 * group's relative paths and walking each joined path into subfolders. Matching files become
 * CategorizedFileItem entries, and a running byte total is passed into the recursive walk and
 * returned from it. Each root and group pair yields one CategoryResult, posted on the default
 * EventBus even when nothing matched, and run posts the done event only after scanAllPaths
 * returns.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks every search root from StorageHelper against every path group. It posts one
 * CleanResultHolder per root and group, then a SpecialScanDoneEvent once all of them have been posted.
 */
public class ScanTask extends Thread {

    private Context context;
    List<String> searchPaths;
    List<ScanPathInfo> pathGroups;


    public ScanTask(Context context, List<ScanPathInfo> scanPaths) {
        // Roots are read once when the task is built, so run does not see later changes to
        // storage.
        searchPaths = new StorageHelper(context).getSearchPathList();
        pathGroups = scanPaths;
        this.context = context;
    }

    @Override
    public void run() {

        // All events are posted from this worker thread.
        scanAllPaths();
        EventBus.getDefault().post(new SpecialScanDoneEvent());
    }

    private void scanAllPaths() {
        for (String searchPath : searchPaths) {
            // Files and total start empty for each group, so a group scanned under two roots gives
            // two separate results.
            for (int i = 0; i < pathGroups.size(); ++i) {
                ArrayList<String> paths = pathGroups.get(i).getPaths();
                FileCategory type = pathGroups.get(i).getPathType();
                ArrayList<CategorizedFileItem> files = new ArrayList<CategorizedFileItem>();
                long totalSize = 0;
                for (int j = 0; j < paths.size(); ++j) {
                    // Root and relative path are joined as plain strings, so a root "/a" with a
                    // path "/b" gives "/a/b"; a relative path must supply its own separator.
                    String path = searchPath + paths.get(j);
                    File startPath = new File(path);
                    // scanPath returns the running total, including the size passed in
                    totalSize = scanPath(type, files, totalSize, startPath);
                }
                postGroup(type, totalSize, files);
            }
        }
    }

    private long scanPath(FileCategory category, ArrayList<CategorizedFileItem> files, long totalSize,
                          File startPath) {
        try {
            // A null or missing path adds nothing and keeps the total passed in.
            if (startPath == null || !startPath.exists()) {
                return totalSize;
            }
            if (startPath.isDirectory()) {
                // files directly inside a "Sent" folder are pre-checked
                boolean isSent;
                // The Sent check covers only files directly inside this folder; a nested subfolder
                // is checked against its own name.
                isSent = startPath.getName().equals("Sent");
                File[] subFiles = startPath.listFiles();
                // Any exception during the walk, including from a listing that cannot be read,
                // ends this path and returns the total reached so far; entries already added stay
                // in the list.
                for (File file : subFiles) {
                    if (file.isFile() &&
                            matchesType(file.getPath(), category))
                    {
                        totalSize = createFileEntry(category, files, totalSize, isSent, file);
                    }
                    else if (file.isDirectory()) {
                        totalSize = scanPath(category, files, totalSize, file);
                    }
                }
            } else {
                // A start path that names a file is added without the type check and is never
                // pre-checked.
                totalSize = createFileEntry(category, files, totalSize, false, startPath);
            }
        } catch (Exception e) {
        }
        return totalSize;
    }

    private long createFileEntry(FileCategory category, ArrayList<CategorizedFileItem> files,
                                 long totalSize, boolean check, File file) {
        CategorizedFileItem si = new CategorizedFileItem();
        si.date = file.lastModified();
        si.type = category;
        si.name = file.getName();
        si.path = file.getPath();
        si.size = file.length();
        si.checked = check;
        files.add(si);
        totalSize += si.size;
        return totalSize;
    }

    private void postGroup(FileCategory category, long totalSize, ArrayList<CategorizedFileItem> pathItems) {
        CategoryResult result = new CategoryResult();
        result.type = category;
        result.items = pathItems;
        result.totalSize = totalSize;
        postResult(result);
    }

    /**
     * Matching is by lower-cased path suffix: CACHE accepts every file, .opus counts for both
     * AUDIO and VOICE, and a category not listed returns false.
     */
    private boolean matchesType(String filename, FileCategory category) {
        boolean result = false;
        switch (category) {
            case CACHE:
                result = true;
                break;
            case IMAGE:
                result = filename.toLowerCase().endsWith(".jpg") || filename.toLowerCase().endsWith(".png") ||
                        filename.toLowerCase().endsWith(".jpeg") || filename.toLowerCase().endsWith(".bmp");
                break;
            case VIDEO:
                result = filename.toLowerCase().endsWith(".rm") || filename.toLowerCase().endsWith(".3gp") ||
                        filename.toLowerCase().endsWith(".rmvb") || filename.toLowerCase().endsWith(".m4v") ||
                        filename.toLowerCase().endsWith(".mkv") || filename.toLowerCase().endsWith(".avi") ||
                        filename.toLowerCase().endsWith(".dat") || filename.toLowerCase().endsWith(".mp4") ||
                        filename.toLowerCase().endsWith(".wmv") || filename.toLowerCase().endsWith(".divx");
                break;
            case AUDIO:
                result = filename.toLowerCase().endsWith(".opus") || filename.toLowerCase().endsWith(".amr") ||
                        filename.toLowerCase().endsWith(".mp3") || filename.toLowerCase().endsWith(".au") ||
                        filename.toLowerCase().endsWith(".ogg") || filename.toLowerCase().endsWith(".wma") ||
                        filename.toLowerCase().endsWith(".wav") || filename.toLowerCase().endsWith(".aac");
                break;
            case VOICE:
                result = filename.toLowerCase().endsWith(".opus");
                break;
            case DOCUMENT:
                result = filename.toLowerCase().endsWith(".doc") || filename.toLowerCase().endsWith(".docx") ||
                        filename.toLowerCase().endsWith(".xls") || filename.toLowerCase().endsWith(".xlsx") ||
                        filename.toLowerCase().endsWith(".ppt") || filename.toLowerCase().endsWith(".pptx") ||
                        filename.toLowerCase().endsWith(".txt") || filename.toLowerCase().endsWith(".rtf") ||
                        filename.toLowerCase().endsWith(".chm") || filename.toLowerCase().endsWith(".epub") ||
                        filename.toLowerCase().endsWith(".pdf") || filename.toLowerCase().endsWith(".csv");
                break;
        }
        return result;
    }

    private void postResult(CategoryResult result) {
        CleanResultHolder holder = new CleanResultHolder();
        holder.result = result;
        EventBus.getDefault().post(holder);
    }
}
