/*
 * Stores used and total memory as longs given at construction. Nothing checks that used is no
 * greater than total.
 */
package unnamed;

public class MemUsage {
    long usedMem = 0;
    long totalMem = 0;

    public MemUsage(long used, long total) {
        this.usedMem = used;
        this.totalMem = total;
    }

    public long getusedmem() {
        return this.usedMem;
    }

    public long gettotalmem() {
        return this.totalMem;
    }
}
