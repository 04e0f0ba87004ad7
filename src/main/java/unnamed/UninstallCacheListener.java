/*
 * Callback whose one method, scanUnistallCache, receives a noPermission flag.
 */
package unnamed;

public interface UninstallCacheListener {
    public void scanUnistallCache(boolean noPermission);
}
