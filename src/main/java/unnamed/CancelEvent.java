package unnamed;

/**
 * Asks the running memory scan to stop at its next item.
 */
public class CancelEvent {
}
