package unnamed;

import android.os.Bundle;

public abstract class LoaderHost {
    
    /**
     * The base answer is false; subclasses may override it to report running loaders.
     */
    public boolean hasRunningLoaders() {
        return false;
    }
    
    public interface LoaderCallbacks<D> {

	    public DataLoader<D> onCreateLoader(int id, Bundle args);

	    public void onLoadFinished(DataLoader<D> loader, D data);

	    public void onLoaderReset(DataLoader<D> loader);
    }
}
