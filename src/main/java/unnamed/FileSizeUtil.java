package unnamed;

import java.text.DecimalFormat;

/**
 * Turns byte counts into display text, with 1024 steps between B, KB, MB and GB.
 */
public class FileSizeUtil {
    private static final long KB = 1024L;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * A disk size with two decimals above a kilobyte, e.g. 1536 gives "1.50 KB" and 3221225472
     * gives "3.00 GB".
     */
    public static String valueToDiskSize(long size) {
        return inLargestUnit(size, "0.00", " ");
    }

    /**
     * The size in the largest of GB, MB and KB it reaches (bytes below that) as pattern formats
     * it, then separator and the unit.
     */
    private static String inLargestUnit(long size, String pattern, String separator) {
        DecimalFormat df = new DecimalFormat(pattern);
        if (size >= GB) {
            return df.format((double) size / GB) + separator + "GB";
        } else if (size >= MB) {
            return df.format((double) size / MB) + separator + "MB";
        } else if (size >= KB) {
            return df.format((double) size / KB) + separator + "KB";
        }
        return size + separator + "B";
    }

    /**
     * The unit formatSize scales to: 3 GB, 2 MB, and 1 KB for anything under a megabyte.
     */
    public static int getUnit(long size) {
        if (size >= GB) {
            return 3;
        } else if (size >= MB) {
            return 2;
        }
        return 1;
    }

    /**
     * The number alone, in the unit getUnit names, with one decimal, e.g. 5242880 gives "5.0".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        switch (getUnit(size)) {
            case 3:
                return df.format((double) size / GB);
            case 2:
                return df.format((double) size / MB);
            default:
                return df.format((double) size / KB);
        }
    }

    /**
     * A transfer amount for a speed label, with one decimal, e.g. 2048 gives "2.0KB"; the caller
     * adds "/s".
     */
    public static String getSpeedSizeString(long size) {
        return inLargestUnit(size, "0.0", "");
    }
}
