/*
 * Concrete exception directly under FragmentBaseException that only passes fragment and message
 * up.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentStateException extends FragmentBaseException {
    public FragmentStateException(Fragment fragment, String str) {
        super(fragment, str);
    }
}
