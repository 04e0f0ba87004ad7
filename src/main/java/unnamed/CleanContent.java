package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.fentedex.powerclean.R;

import java.util.List;
import java.util.Set;

/**
 * One junk entry found by the scan: what it is (kind, type, category), its name, size and check
 * state, and the path or path lists that cleaning it deletes.
 */
public class CleanContent {
    /** Advice shown under the name: keep it or clean it. */
    public static final int ADVICE_CLEAN = 0;
    public static final int ADVICE_KEEP = 1;

    /** 1 an APK file, 2 an app's cache folder, 5 a residual file or folder, 10 a grouped entry. */
    public int kind;
    public int type;
    public int category;
    public int categoryId;
    public int privateType;
    public Bitmap icon;
    public long size;
    public String packageName;
    public int state;
    public boolean checked;
    /** The rule's title for the folder, or the scanned path. */
    public String folderPath;
    public String name;
    public String path;
    public String title;
    public String text;
    public String systemPath;
    public String rulePath;
    public boolean fromRule = false;
    public boolean isClipboard = false;
    public int adviceType = ADVICE_CLEAN;

    public Set<String> folderPaths;
    public Set<String> emptyFolderPaths;
    public Set<String> logFilePaths;
    public Set<String> tempFilePaths;
    public Set<String> pathSet;
    public List<String> cachePaths;
    public List<String> dirPaths;
    public List<String> filePaths;
    public List<String> mediaPaths;
    public List<String> residualPaths;
    public List<AppRecord> appCacheList;

    public CleanContent(int kind, Bitmap icon, long size, String packageName, int state, boolean checked,
                        String folderPath, String name, String path, String text) {
        this.kind = kind;
        this.icon = icon;
        this.size = size;
        this.packageName = packageName;
        this.state = state;
        this.checked = checked;
        this.folderPath = folderPath;
        this.name = name;
        this.path = path;
        this.text = text;
    }

    /**
     * The advice line: entries left unchecked by the scan are suggested to keep.
     */
    public String getAdvice(Context context, int adviceType) {
        if (adviceType == ADVICE_KEEP) {
            return context.getString(R.string.junk_advice_keep);
        }
        return context.getString(R.string.junk_advice_clean);
    }

    /**
     * A path to delete; a group item stands for all of its subPaths.
     */
    public static class Item {
        public String path;
        public boolean isGroup = false;
        public List<String> subPaths;
    }

    /**
     * A detail row under an expandable entry, e.g. one app's cache inside the system cache.
     */
    public static class Detail extends Item {
        public String name;
        public String description;
        public String packageName;
        public long size;
    }
}
