/*
 * Bundles a type code, an AppRecord list, a size count and a finish flag, all set at construction
 * and exposed only through getters. listSize is stored as given rather than taken from the list,
 * so the two can differ.
 */
package unnamed;

import java.util.List;

public class ProcessGroup {
    private int type;

    private List<AppRecord> list;

    private int listSize;

    private boolean finish;

    public ProcessGroup(int type,List<AppRecord> list,int listSize,boolean finish){
        this.type = type;
        this.list = list;
        this.listSize = listSize;
        this.finish = finish;
    }

    /**
     * Returns the list object passed in, so changes to it are shared with whoever supplied it.
     */
    public List<AppRecord> getList() {
        return this.list;
    }

    public int getType() {
        return this.type;
    }

    public int getListSize() {
        return this.listSize;
    }

    public boolean isFinish() {
        return this.finish;
    }

}
