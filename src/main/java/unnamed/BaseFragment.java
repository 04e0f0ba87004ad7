package unnamed;

import android.support.v4.app.Fragment;

/**
 * Base of the pages hosted in MainActivity and the app manager: each page says which of its
 * views take touches while it is shown.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void addTouchViews();

    public abstract void removeTouchViews();
}
