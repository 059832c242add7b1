/*
 * No-argument action that passes its stored query to the fragment's view model selectFilter. The
 * query is fixed when the action is built and read only when it runs. Throws
 * UninitializedPropertyAccessException if the view model was not yet assigned.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelCallAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final KaraokeFragment owner;
    public final String query;

    public ViewModelCallAction(KaraokeFragment karaokeFragment, String str) {
        super(0);
        this.owner = karaokeFragment;
        this.query = str;
    }

    @Override
    public final Object invoke() {
        KaraokeViewModel karaokeViewModel = this.owner.viewModel;
        if (karaokeViewModel != null) {
            karaokeViewModel.selectFilter(this.query);
            return kotlin.Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}
