/*
 * Holds one category result, or null until one is assigned.
 */
package unnamed;

public class CleanResultHolder {
    public CategoryResult result = null;
}
