package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Abstract grouping, with subclasses sharing one base that passes the fragment and message.
 */
public abstract class FragmentAbstractException extends FragmentBaseException {
    public FragmentAbstractException(Fragment fragment, String str) {
        super(fragment, str);
        m4.k_2.f("fragment", fragment);
    }
}
