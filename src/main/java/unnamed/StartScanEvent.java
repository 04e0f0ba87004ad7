package unnamed;

/**
 * Asks JunkCleaner to start a junk scan.
 */
public class StartScanEvent {
}
