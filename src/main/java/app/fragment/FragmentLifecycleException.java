/*
 * Abstract intermediate exception under FragmentBaseException; it also null-checks fragment after
 * the base call.
 */
package app.fragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;

public abstract class FragmentLifecycleException extends FragmentBaseException {
    public FragmentLifecycleException(Fragment fragment, String str) {
        super(fragment, str);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
