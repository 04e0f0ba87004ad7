package unnamed;

/**
 * Asks for the apps using the CPU: flag 1 for the list kept from the last heat alert, flag 2 for a
 * fresh scan. The answer is a CpuListEvent.
 */
public class CpuScanRequestEvent {
    private int flag;

    public CpuScanRequestEvent(int flag) {
        this.flag = flag;
    }

    public int getflag() {
        return flag;
    }
}
