package unnamed;

/**
 * Mutable long box; size reads zero until setSize is called, or is fixed at construction.
 */
public class SizeHolder {
    private long size;

    public SizeHolder() {
    }

    public SizeHolder(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

}
