/*
 * Concrete exception under FragmentAbstractException that only passes fragment and message up.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentPendingException extends FragmentAbstractException {
    public FragmentPendingException(Fragment fragment, String str) {
        super(fragment, str);
    }
}
