/*
 * Abstract base that declares the loader callbacks; hasRunningLoaders returns false unless a
 * subclass overrides it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.Loader;

public abstract class LoaderHost {
    
    public boolean hasRunningLoaders() {
        return false;
    }
    
    /**
     * The type parameter D ties the created loader to the data that onLoadFinished receives.
     */
    public interface LoaderCallbacks<D> {

	    public Loader<D> onCreateLoader(int id, Bundle args);

	    public void onLoadFinished(Loader<D> loader, D data);

	    public void onLoaderReset(Loader<D> loader);
    }
}
