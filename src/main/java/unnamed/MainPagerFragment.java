/*
 * Abstract fragment base for main pager pages with removable cards and open-state checks.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class MainPagerFragment extends Fragment {
    public abstract void setMainPagerChangerListener(CardRemoveListener listener);

    public abstract boolean determineMainPagerCardFunctionOpen();
}
