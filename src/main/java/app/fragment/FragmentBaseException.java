package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Unchecked root of these errors, keeping the failing fragment in a final field.
 */
public abstract class FragmentBaseException extends RuntimeException {
    public final Fragment fragment;

    public FragmentBaseException(Fragment fragment, String str) {
        super(str);
        m4.k_2.f("fragment", fragment);
        this.fragment = fragment;
    }
}
