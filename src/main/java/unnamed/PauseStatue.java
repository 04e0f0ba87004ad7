package unnamed;

/**
 * Posted when the uninstall page pauses.
 */
public class PauseStatue {
}
