/*
 * Requests the items of one genre from the fragment's HomeCinematicViewModel when invoked with a
 * genre id. The view model must already be assigned, or an uninitialised-property exception is
 * thrown.
 */
package app.home.cinematic;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

public final class GenreLoadLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public GenreLoadLambda(CinematicHomeFragment cinematicHomeFragment) {
        super(1);
        this.fragment = cinematicHomeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String genreId = (String) obj;
        Intrinsics.checkNotNullParameter(genreId, "genreId");
        HomeCinematicViewModel homeCinematicViewModel = this.fragment.viewModel;
        if (homeCinematicViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // requestedGenreIds.add returns false for an id already in the set, so each genre starts
        // at most one LoadGenreCoroutine. It runs on the IO dispatcher in the view model's scope.
        if (homeCinematicViewModel.requestedGenreIds.add(genreId)) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(homeCinematicViewModel), kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadGenreCoroutine(homeCinematicViewModel, genreId));
        }
        return kotlin.Unit.INSTANCE;
    }
}
