package unnamed;

/**
 * Mutable long box; size reads zero until setSize is called.
 */
public class SizeHolder {
    private long size;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

}
