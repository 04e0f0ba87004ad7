/*
 * Abstract fragment base whose subclasses refresh their data given an int.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class RefreshableFragment extends Fragment {

    public abstract void refreshData(int err);
}
