/*
 * Concrete exception directly under FragmentBaseException that only passes fragment and message
 * up.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentNotFoundException extends FragmentBaseException {
    public FragmentNotFoundException(Fragment fragment, String str) {
        super(fragment, str);
    }
}
