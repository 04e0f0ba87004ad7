package unnamed;

/**
 * A file kept in a recycle store: the stored copy's path, the date folder it sits in, its type
 * (0 image, 1 video, 2 voice note, 3 audio, 4 document) and EXIF rotation, and the user's check.
 */
public class FileItem {
    private String filePath;
    private String dateString;
    private int type = -1;
    private int orientation;
    private int rotate;
    private boolean checked;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
