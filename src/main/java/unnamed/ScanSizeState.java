/*
 * Carries a final boolean set at construction and read through isiScanSizeFinsh, so it cannot
 * change afterwards.
 */
package unnamed;

public class ScanSizeState {
    private final boolean scanSizeFinished;

    public boolean isiScanSizeFinsh(){
        return scanSizeFinished;
    }

    public ScanSizeState(boolean scanSizeFinished){
        this.scanSizeFinished = scanSizeFinished;
    }
}
