/*
 * An empty type; instances hold no data.
 */
package unnamed;

public class ScanResult {
}
