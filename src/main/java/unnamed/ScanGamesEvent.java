package unnamed;

/**
 * Asks AppInfoManager for the installed apps to pick games from (ProcessMessage per app, then ScanSizeState).
 */
public class ScanGamesEvent {
}
