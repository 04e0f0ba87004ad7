/*
 * Holds one public int index, set at construction and open to direct change.
 */
package unnamed;

public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
