/*
 * Concrete exception under FragmentAbstractException that only passes fragment and message up.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentTargetException extends FragmentAbstractException {
    public FragmentTargetException(Fragment fragment, String str) {
        super(fragment, str);
    }
}
