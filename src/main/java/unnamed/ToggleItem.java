/*
 * Pairs a name with a path and two flags; each new item starts enabled and unchecked.
 */
package unnamed;

public class ToggleItem {
    public boolean enabled = true;
    public boolean checked = false;
    public String name;
    public String path;

    public ToggleItem(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        enabled = true;
        checked = false;
    }
}
