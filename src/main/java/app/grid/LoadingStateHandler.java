/*
 * Copies the ViewModel's loading flag into the fragment's isLoading, which gates the scroll
 * listener's page requests. A load that starts while the adapter is empty shows the full-screen
 * loading view, and any finished load hides the paging footer.
 */
package app.grid;

/** Observes loading state flow and updates adapter footer and UI state. */
public final class LoadingStateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final GridCategoryFragment fragment;

    public LoadingStateHandler(GridCategoryFragment f) { super(1); this.fragment = f; }

    @Override
    public Object invoke(Object obj) {
        boolean isLoading = (Boolean) obj;
        fragment.isLoading = isLoading;
        if (isLoading && fragment.gridAdapter.getItemCount() == 0) {
            fragment.showLoadingState();
        }
        if (!isLoading) {
            fragment.gridAdapter.setFooterVisible(false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
