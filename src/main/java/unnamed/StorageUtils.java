package unnamed;

import android.content.Context;
import android.os.Environment;

/**
 * State of the shared external storage.
 */
public class StorageUtils {

    public static boolean isExternalStorageMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
