package unnamed;

import java.util.List;

/**
 * Keeps the caller's list by reference; getList returns that same list.
 */
public class ProcessListHolder {
    private List<AppInfo3> list;

    public ProcessListHolder(List<AppInfo3> mList){
        this.list = mList;
    }

    public List<AppInfo3> getList() {
        return list;
    }

}
