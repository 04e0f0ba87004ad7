/*
 * Contains no members; its instances carry no information.
 */
package unnamed;

public class LayoutEvent {
}
