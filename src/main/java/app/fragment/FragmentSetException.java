/*
 * Concrete exception directly under FragmentBaseException that only passes fragment and message
 * up.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentSetException extends FragmentBaseException {
    public FragmentSetException(Fragment fragment, String str) {
        super(fragment, str);
    }
}
