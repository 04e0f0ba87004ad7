/*
 * Wraps a TypedDataGroup list given at construction, stored by reference and returned as is.
 */
package unnamed;

import java.util.List;

public class BusBeanList {

    private List<TypedDataGroup> busBean;

    public BusBeanList(List<TypedDataGroup> busBean) {
        this.busBean = busBean;

    }

    public List<TypedDataGroup> getBusBean() {
        return busBean;
    }

}
