/*
 * Returns the fragment it was built with; used as the producer of the view model store owner.
 */
package app.detail;

import androidx.fragment.app.Fragment;

public final class FragmentSource extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Fragment fragment;

    public FragmentSource(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return fragment;
    }
}
