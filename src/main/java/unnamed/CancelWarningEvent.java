package unnamed;

/** Posted when the warning shown in the notification bar is no longer needed. */
public class CancelWarningEvent {
}
