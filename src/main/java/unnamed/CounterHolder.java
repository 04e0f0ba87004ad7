/*
 * A single public int value, starting at zero and changed by direct assignment.
 */
package unnamed;

public class CounterHolder {
    public int value = 0;
}
