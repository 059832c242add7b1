/*
 * Base unchecked exception that carries the fragment it concerns along with the message.
 */
package app.fragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;

public abstract class FragmentBaseException extends RuntimeException {
    public final Fragment fragment;

    public FragmentBaseException(Fragment fragment, String str) {
        super(str);
        // The null check can only follow super(str), since a Java constructor must call super
        // first.
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
