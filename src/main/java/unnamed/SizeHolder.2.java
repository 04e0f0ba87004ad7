package unnamed;

/**
 * Size is a long fixed at construction; this class has no setter.
 */
public class SizeHolder {
    private long size;

    public SizeHolder(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
