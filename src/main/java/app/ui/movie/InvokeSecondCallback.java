/*
 * Zero-argument lambda that runs the fragment's onClose callback, reading the field on each call.
 * If onClose is null, nothing happens and Unit is returned.
 */
package app.ui.movie;

/** onClose → call onClose callback */
public final class InvokeSecondCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MovieFileListFragment fragment;

    public InvokeSecondCallback(MovieFileListFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        kotlin.jvm.functions.Function0<kotlin.Unit> nullaryFunction = fragment.onClose;
        if (nullaryFunction != null) {
            nullaryFunction.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
