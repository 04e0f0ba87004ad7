package unnamed;

/**
 * Posted by the uninstall page once the move-to-SD page has registered for events.
 */
public class MoveRegisterFinishEvent {
}
