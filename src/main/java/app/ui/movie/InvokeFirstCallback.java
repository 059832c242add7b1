package app.ui.movie;

/** onBack → call onBack callback */
public final class InvokeFirstCallback extends m4.l_2 implements l4.a_2 {
    public final MovieFileListFragment fragment;

    public InvokeFirstCallback(MovieFileListFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Read at call time; a null callback makes this a no-op.
        l4.a_2<z3.l_2> nullaryFunction = fragment.onBack;
        if (nullaryFunction != null) {
            nullaryFunction.invoke();
        }
        return z3.l_2.a;
    }
}
