package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One picture of a similar group: its file, size, EXIF orientation and the difference hash of its
 * pixels, with the user's check. The bitmap is transient and stays null unless preloaded.
 */
public class SimilarPicture implements Serializable {
    private String filePath;
    private long size;
    private long date;
    private int orientation;
    private long hash;
    private boolean checked;
    private boolean bestPicture;
    private transient Bitmap bitmap;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isBestPicture() {
        return bestPicture;
    }

    public void setBestPicture(boolean bestPicture) {
        this.bestPicture = bestPicture;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
