/*
 * Handles a change of hero position. It stamps the fragment's lastTimestamp with the current time
 * and, when hero items exist, stores an index derived from the new position in the view model's
 * heroIndex.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.List;

public final class PositionChangedLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public PositionChangedLambda(CinematicHomeFragment cinematicHomeFragment) {
        super(1);
        this.fragment = cinematicHomeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        CinematicHomeFragment cinematicHomeFragment = this.fragment;
        // The timestamp is updated before the view model check, and even when no hero items exist.
        cinematicHomeFragment.lastTimestamp = System.currentTimeMillis();
        HomeCinematicViewModel homeCinematicViewModel = cinematicHomeFragment.viewModel;
        if (homeCinematicViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        HomeCinematicViewModel.HeroUiState state = homeCinematicViewModel.getHero().getValue();
        List<VodItem> list;
        // A missing hero state or an empty item list counts as size 0 and leaves heroIndex
        // unchanged.
        int size = (state == null || (list = state.getItems()) == null) ? 0 : list.size();
        if (size == 0) {
            return kotlin.Unit.INSTANCE;
        }
        // The requested index and the bounds 0 and size - 1 are passed to q4.j_2.A, and its result
        // is the value heroIndex receives.
        homeCinematicViewModel.heroIndex.setValue(q4.j_2.A(intValue, 0, size - 1));
        return kotlin.Unit.INSTANCE;
    }
}
