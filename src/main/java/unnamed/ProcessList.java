package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Constructor discards the default empty list, so null input gives null output.
 */
public class ProcessList {
    private List<AppInfo3> processes = new ArrayList<>();

    public ProcessList(List<AppInfo3> processes){
        this.processes = processes;
    }

    public List<AppInfo3> getMessage() {
        return processes;
    }
}
