package unnamed;

import java.util.List;

/**
 * Gives one page per fragment, in list order, titled with the fragment's name. The list must be
 * non-null.
 */
public class DocumentPagerAdapter extends FragmentPagerAdapterBase {
    public List<DocumentListFragment> fragments = null;

    public DocumentPagerAdapter(FragmentManagerCompat fm, List<DocumentListFragment> fragments) {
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
