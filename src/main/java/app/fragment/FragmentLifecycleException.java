package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Abstract grouping for lifecycle errors. Subclasses pass the fragment and message through.
 */
public abstract class FragmentLifecycleException extends FragmentBaseException {
    public FragmentLifecycleException(Fragment fragment, String str) {
        super(fragment, str);
        m4.k_2.f("fragment", fragment);
    }
}
