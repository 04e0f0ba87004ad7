/*
 * Single-method callback declaring a no-argument removeCard hook.
 */
package unnamed;

public interface CardRemoveListener {
    public void removeCard();
}
