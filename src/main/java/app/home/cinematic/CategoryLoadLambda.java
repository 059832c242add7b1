/*
 * Requests the items of one category from the fragment's HomeCinematicViewModel when invoked with
 * a category id. The view model must already be assigned, or an uninitialised-property exception
 * is thrown.
 */
package app.home.cinematic;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryLoadLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public CategoryLoadLambda(CinematicHomeFragment cinematicHomeFragment) {
        super(1);
        this.fragment = cinematicHomeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String categoryId = (String) obj;
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        HomeCinematicViewModel homeCinematicViewModel = this.fragment.viewModel;
        if (homeCinematicViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // requestedCategoryIds.add returns false for an id already in the set, so repeated calls
        // for one category start at most one LoadCategoryCoroutine. It runs on the IO dispatcher
        // in the view model's scope, which ends with the view model.
        if (homeCinematicViewModel.requestedCategoryIds.add(categoryId)) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(homeCinematicViewModel), kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadCategoryCoroutine(homeCinematicViewModel, categoryId));
        }
        return kotlin.Unit.INSTANCE;
    }
}
