/*
 * Holds one public AppItem field, null until a caller assigns it.
 */
package unnamed;

public class ProcessHolder {
    public AppItem process = null;
}
