/*
 * Mutable int holder; getCount returns zero until setCount assigns a value.
 */
package unnamed;

public class CountHolder {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
