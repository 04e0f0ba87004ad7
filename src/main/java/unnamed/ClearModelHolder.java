/*
 * Mutable holder for one ExpandableCleanModel, null until setClearModel is called.
 */
package unnamed;

public class ClearModelHolder {
    private ExpandableCleanModel clearModel;

    public ExpandableCleanModel getClearModel() {
        return clearModel;
    }

    public void setClearModel(ExpandableCleanModel clearModel) {
        this.clearModel = clearModel;
    }

}
