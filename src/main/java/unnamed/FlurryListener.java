/*
 * Single-method callback declaring a no-argument sendFlurry hook.
 */
package unnamed;

public interface FlurryListener {
    public void sendFlurry();
}
