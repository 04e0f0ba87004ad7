/*
 * Stores a name string given at construction; no method in the class reads it back.
 */
package unnamed;

public class NamedItem {
    private String name;

    public NamedItem(String name) {
        this.name = name;
    }
}
