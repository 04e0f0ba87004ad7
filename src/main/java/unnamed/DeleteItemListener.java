package unnamed;

/**
 * Told after a row left the notification list; empty is true once the list has no rows left.
 */
public interface DeleteItemListener {
    void refresh(boolean empty);
}
