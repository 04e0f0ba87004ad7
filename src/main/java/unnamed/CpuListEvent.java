package unnamed;

import java.util.List;

/**
 * The apps using the CPU, busiest first, in answer to a CpuScanRequestEvent; may be empty.
 */
public class CpuListEvent {
    private List<ProcessInfo> list;

    public CpuListEvent(List<ProcessInfo> list) {
        this.list = list;
    }

    public List<ProcessInfo> getList() {
        return list;
    }
}
