/*
 * Zero-argument lambda that runs the fragment's onBack callback, reading the field on each call.
 * If onBack is null, nothing happens and Unit is returned.
 */
package app.ui.movie;

/** onBack → call onBack callback */
public final class InvokeFirstCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MovieFileListFragment fragment;

    public InvokeFirstCallback(MovieFileListFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        kotlin.jvm.functions.Function0<kotlin.Unit> nullaryFunction = fragment.onBack;
        if (nullaryFunction != null) {
            nullaryFunction.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
