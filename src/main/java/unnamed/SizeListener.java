package unnamed;

/**
 * Told when the notification list loses a row, so the screen can update its count.
 */
public interface SizeListener {
    void lessSize();
}
