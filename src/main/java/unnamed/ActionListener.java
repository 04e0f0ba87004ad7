/*
 * Declares one callback, addAction, which receives a NotificationActions.Action.
 */
package unnamed;

interface ActionListener {
    public void addAction(NotificationActions.Action action);
}
