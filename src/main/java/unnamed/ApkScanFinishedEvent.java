/*
 * Has no fields or methods, so instances differ only by their type.
 */
package unnamed;

public class ApkScanFinishedEvent {
}
