package unnamed;

/**
 * Asks AppInfoManager for the installed apps with their sizes (ProcessMessage per app, then ScanSizeState).
 */
public class ScanAppsEvent {
}
