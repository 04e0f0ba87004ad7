/*
 * Serializable record of one scanned file; the thumbnail field is transient, so it is never
 * written during serialization.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CategorizedFileItem implements Serializable {
    public String name = "";
    public long size;
    public String path = "";
    public long date;
    public FileCategory type;
    public boolean checked = false;
    public transient Bitmap thumbnail = null;
    public boolean selected = false;
}
