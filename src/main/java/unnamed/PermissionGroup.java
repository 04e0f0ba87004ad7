/*
 * Declares no fields or methods at all.
 */
package unnamed;

public class PermissionGroup {
}
