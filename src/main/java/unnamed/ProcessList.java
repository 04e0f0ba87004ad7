/*
 * Wraps a list of AppRecord. The constructor replaces the empty default list, so passing null
 * makes getMessage return null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ProcessList {
    private List<AppRecord> processes = new ArrayList<>();

    public ProcessList(List<AppRecord> processes){
        this.processes = processes;
    }

    public List<AppRecord> getMessage() {
        return processes;
    }
}
