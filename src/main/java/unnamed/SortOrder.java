/*
 * An empty class holding no data.
 */
package unnamed;

public class SortOrder {
}
