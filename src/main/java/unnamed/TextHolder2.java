/*
 * Exposes a package-private text string through getText; it is null until code in this package
 * assigns it.
 */
package unnamed;

public class TextHolder2 {
    String text;

    public String getText() {
        return text;
    }

}
