/*
 * Declares no state or behavior.
 */
package unnamed;

public class ScanProgress {
}
