/*
 * Tracks a total and a current count, both zero at first, through plain setters. Nothing keeps
 * current within the range of 0 to total.
 */
package unnamed;

public class ProgressCounter {
    private int total = 0;
    private int current = 0;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
