/*
 * A single public text field, an empty string until it is assigned directly.
 */
package unnamed;

public class StringHolder {
    public String text = "";
}
