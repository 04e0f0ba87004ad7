package unnamed;

import java.util.List;

/**
 * Posted on the EventBus when a quiet notification row is removed: the removed item and the rows
 * that remain.
 */
public class ItemRemovedEvent {
    public final NotificationItem item;
    public final List<NotificationItem> remaining;

    public ItemRemovedEvent(NotificationItem item, List<NotificationItem> remaining) {
        this.item = item;
        this.remaining = remaining;
    }
}
