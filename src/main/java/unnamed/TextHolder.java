package unnamed;

/**
 * Single public text field, null until the caller assigns it.
 */
public class TextHolder {
    public String text = null;

    public TextHolder(String text) {
        this.text = text;
    }
}
