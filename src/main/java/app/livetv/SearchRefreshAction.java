/*
 * Toggles live TV search. An open search is closed with closeSearch(true); otherwise search is
 * opened only when the selected category's id is "search".
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.function.NullaryFunction;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class SearchRefreshAction extends Lambda implements NullaryFunction {
    public final LiveTvFragment fragment;

    public SearchRefreshAction(LiveTvFragment liveTvFragment) {
        super(0);
        this.fragment = liveTvFragment;
    }

    @Override
    public final Object invoke() {
        LiveCategory liveCategory;
        if (this.fragment.searchActive) {
            this.fragment.closeSearch(true);
        } else {
            liveCategory = this.fragment.selectedCategory;
            // A null selected category compares as null and leaves search closed.
            if (Intrinsics.areEqual(liveCategory != null ? liveCategory.categoryId : null, "search")) {
                this.fragment.openSearch();
            }
        }
        return Unit.INSTANCE;
    }
}
