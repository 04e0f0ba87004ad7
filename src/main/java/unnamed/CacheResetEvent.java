/*
 * Has no state or behavior of its own beyond its type.
 */
package unnamed;

public class CacheResetEvent {
}
