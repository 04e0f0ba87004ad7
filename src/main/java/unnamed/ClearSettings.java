/*
 * Holds a CleanContent clear model and an int mode that defaults to zero. Both are plain get/set
 * pairs with no checks.
 */
package unnamed;

public class ClearSettings {
    private ContentItem<CleanContent> clearModel;
    private int mode = 0;
    public ContentItem<CleanContent> getClearModel() {
        return clearModel;
    }

    public void setClearModel(ContentItem<CleanContent> clearModel) {
        this.clearModel = clearModel;
    }
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
