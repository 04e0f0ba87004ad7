/*
 * Pager adapter serving a fixed list of DocumentListFragment tabs. getItem returns the stored
 * fragment at a position, getCount returns the list size, and getPageTitle returns the fragment's
 * getName title.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DocumentPagerAdapter extends FragmentPagerAdapter {
    public List<DocumentListFragment> fragments = null;

    public DocumentPagerAdapter(FragmentManager fm, List<DocumentListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public DocumentListFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getName();
    }
}
