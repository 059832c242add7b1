/*
 * Receives search results for a VodGridFragment. Only while searchActive is set does it log the
 * count, show the results with updateSearchResults, and pass the same list to the view model's
 * enrichRatings.
 */
package app.vod.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.log.AppLog;

public final class VodGridSearchHandler extends Lambda implements Function1 {
    public final VodGridFragment fragment;

    public VodGridSearchHandler(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        List list = (List) obj;
        VodGridFragment vodGridFragment = this.fragment;
        // Results that arrive while searchActive is false are dropped without logging.
        if (vodGridFragment.searchActive) {
            AppLog.logger.log("VodGridFragment: Search returned " + list.size() + " results");
            VodGridFragment.updateSearchResults(vodGridFragment, list);
            VodViewModel vodViewModel = vodGridFragment.vodViewModel;
            if (vodViewModel != null) {
                // The list is handed to the view model only after the grid has been updated with
                // it.
                vodViewModel.enrichRatings(list);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
