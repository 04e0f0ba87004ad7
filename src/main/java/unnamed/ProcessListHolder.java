/*
 * Wraps an AppRecord list passed at construction and returns that same list object from getList.
 */
package unnamed;

import java.util.List;

public class ProcessListHolder {
    private List<AppRecord> list;

    public ProcessListHolder(List<AppRecord> mList){
        this.list = mList;
    }

    public List<AppRecord> getList() {
        return list;
    }

}
