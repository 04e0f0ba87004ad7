/*
 * Carries either a pid or a copied list, tagged with an int type that callers read back through
 * getType. packageName and clip keep their initial values, "" and false, since nothing here sets
 * them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TaskListHolder {
    List<AppRecord> taskList;
    List<String> sTaskList;
    private String packageName = "";
    private int pid = 0;
    private boolean clip = false;
    int type = 0;
    public TaskListHolder(int pid, int type) {
        this.pid = pid;
        this.type = type;
    }
        /**
         * Copies the raw list into a new ArrayList, so later changes to the caller's list do not
         * show. Type 1 fills taskList and type 3 fills sTaskList; for example, type 2 leaves both
         * lists null but still records 2.
         */
        public TaskListHolder(List list,int type) {
        switch(type){
            case 1:
                this.taskList = new ArrayList<>(list);
                break;
            case 3:
                sTaskList = new ArrayList<>(list);
                break;
        }
        this.type = type;
    }
    public int getType(){
        return type;
    }
    public List<String> getsTasklist(){
        return sTaskList;
    }
    public List<AppRecord> getTasklist() {
        return taskList;
    }
    public String getPackagename() {
        return packageName;
    }
    public int getpid() {
        return pid;
    }
    public boolean isClip() {
        return clip;
    }
}
