/*
 * Keeps an int mode and a long size, both zero until their setters run.
 */
package unnamed;

public class ModeSize {
    private int mode = 0;
    private long size = 0;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSize(long size) {
        this.size = size;
    }

}
