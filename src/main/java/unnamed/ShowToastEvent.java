package unnamed;

/**
 * Asks AppInfoManager to show its long toast (MarkToast).
 */
public class ShowToastEvent {
}
