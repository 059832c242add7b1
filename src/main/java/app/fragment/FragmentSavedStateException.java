/*
 * Concrete exception under FragmentAbstractException; it adds nothing beyond the fragment and
 * message it passes up.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentSavedStateException extends FragmentAbstractException {
    public FragmentSavedStateException(Fragment fragment, String str) {
        super(fragment, str);
    }
}
