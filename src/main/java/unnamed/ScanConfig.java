/*
 * Holds no state; its only member is an empty public constructor.
 */
package unnamed;

public class ScanConfig {

    public ScanConfig() {
    }
}
