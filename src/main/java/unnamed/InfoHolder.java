/*
 * Holds one JunkItem, which stays null until setInfo is called.
 */
package unnamed;

public class InfoHolder {
    private JunkItem info = null;

    public void setInfo(JunkItem info) {
        this.info = info;
    }

}
