/*
 * Concrete exception under FragmentLifecycleException that only passes fragment and message up.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentDetachedException extends FragmentLifecycleException {
    public FragmentDetachedException(Fragment fragment, String str) {
        super(fragment, str);
    }
}
