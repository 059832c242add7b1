/*
 * Fragment exception whose message depends on i: 1 reports a container that is not a
 * FragmentContainerView, any other value reports use of the fragment tag.
 */
package app.fragment;

import kotlin.jvm.internal.Intrinsics;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class FragmentContainerException extends FragmentBaseException {
    public FragmentContainerException(Fragment fragment, ViewGroup viewGroup, int i) {
        super(fragment, i != 1 ? "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + viewGroup : "Attempting to add fragment " + fragment + " to container " + viewGroup + " which is not a FragmentContainerView");
        // The container is required to be non-null only for i equal to 1; otherwise a null
        // container is printed as "null".
        if (i == 1) {
            Intrinsics.checkNotNullParameter(viewGroup, "container");
        }
    }
}
