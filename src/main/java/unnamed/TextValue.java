/*
 * Public text field set from the constructor argument; it can be reassigned later.
 */
package unnamed;

public class TextValue {
    public String text = "";

    public TextValue(String file) {
        this.text = file;
    }
}
