package unnamed;

/**
 * Asks for the installed apps to be scanned; the results come back as ProcessMessage events and
 * a closing ScanSizeState. The uninstall page posts it once the move-to-SD page listens too.
 */
public class ScanAppsEvent {
}
