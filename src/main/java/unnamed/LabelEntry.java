/*
 * Public mutable holder for a display label, its value and a selection flag.
 */
package unnamed;

public class LabelEntry {
    public String label;
    public String value;
    public boolean selected;
}
