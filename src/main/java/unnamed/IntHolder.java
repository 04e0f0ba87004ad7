/*
 * A single public int value, zero until it is assigned directly.
 */
package unnamed;

public class IntHolder {
    public int value = 0;
}
