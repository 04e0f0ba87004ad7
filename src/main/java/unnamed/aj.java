package unnamed;

import android.support.v4.app.Fragment;

/**
 * Every add, remove, attach and detach returns aj, so calls chain before a commit.
 */
public abstract class aj {

  public abstract aj add(int containerViewId, Fragment fragment, String tag);

  public abstract aj add(Fragment fragment, String tag);


  public abstract aj attach(Fragment fragment);

  public abstract boolean isEmpty();

  public abstract aj remove(Fragment fragment);

  public abstract aj detach(Fragment fragment);


  public abstract aj disallowAddToBackStack();

  public abstract int commit();

  public abstract int commitAllowingStateLoss();

  public abstract void commitNowAllowingStateLoss();
}
