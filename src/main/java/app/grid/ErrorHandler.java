package app.grid;

/** Observes error state flow, shows the empty state if nothing is loaded and clears the error. */
public final class ErrorHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final GridCategoryFragment fragment;

    public ErrorHandler(GridCategoryFragment f) { super(1); this.fragment = f; }

    @Override
    public Object invoke(Object obj) {
        String error = (String) obj;
        if (error != null) {
            i5.a_2.a.c("GridCategoryFragment: Error - ".concat(error));
            // Content already shown is kept on error. Only an empty grid switches to the empty
            // state.
            if (fragment.gridAdapter.getItemCount() == 0) {
                GridCategoryFragment.showEmptyState(fragment);
            }
            // The resulting null arrives back here and is ignored by the null check, so each error
            // is handled once.
            fragment.vodViewModel.errorMutable.setValue(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
