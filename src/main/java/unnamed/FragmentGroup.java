/*
 * Holds a list of fragments together with a list of child FragmentGroup objects, forming a tree.
 * Both lists are stored and returned exactly as passed, so callers share them.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentGroup {
    private final List<Fragment> fragments;
    private final List<FragmentGroup> children;

    FragmentGroup(List<Fragment> fragments, List<FragmentGroup> children) {
        this.fragments = fragments;
        this.children = children;
    }

    List<Fragment> getFragments() {
        return fragments;
    }

    List<FragmentGroup> getChildren() {
        return children;
    }
}
