package unnamed;

/** Posted to offer the notice that app lock works better with the accessibility service on. */
public class AccessibilityEvent {
}
