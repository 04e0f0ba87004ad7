package unnamed;

/**
 * Single public text field, set from the constructor.
 */
public class TextHolder {
    public String text = null;

    public TextHolder(String text) {
        this.text = text;
    }
}
