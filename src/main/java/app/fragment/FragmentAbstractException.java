/*
 * Abstract intermediate exception under FragmentBaseException; its constructor repeats the
 * non-null check on fragment.
 */
package app.fragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;

public abstract class FragmentAbstractException extends FragmentBaseException {
    public FragmentAbstractException(Fragment fragment, String str) {
        super(fragment, str);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
