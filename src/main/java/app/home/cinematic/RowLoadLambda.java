/*
 * Starts loading spotlight data for one rail when called with its row id. boundRailIds keeps a
 * rail from being loaded twice. The row's items are read from the view model's _lastRows under
 * _railLock and passed to fetchSpotlightData.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.List;

public final class RowLoadLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public RowLoadLambda(CinematicHomeFragment cinematicHomeFragment) {
        super(1);
        this.fragment = cinematicHomeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String rowId = (String) obj;
        Intrinsics.checkNotNullParameter(rowId, "rowId");
        HomeCinematicViewModel homeCinematicViewModel = this.fragment.viewModel;
        List list = null;
        if (homeCinematicViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // add returns false for an id already in the set, so a rail that is already bound is
        // skipped.
        if (homeCinematicViewModel.getBoundRailIds().add(rowId)) {
            // The scan of _lastRows runs under _railLock and takes the first row with a matching
            // id. A missing row or a null items list becomes an empty list.
            synchronized (homeCinematicViewModel._railLock) {
                Iterator<BrowseRow> it = homeCinematicViewModel._lastRows.iterator();
                Object match;
                do {
                    if (!it.hasNext()) {
                        match = null;
                        break;
                    }
                    match = it.next();
                } while (!Intrinsics.areEqual(((BrowseRow) match).getId(), rowId));
                BrowseRow browseRow = (BrowseRow) match;
                if (browseRow != null) {
                    list = browseRow.getItems();
                }
                if (list == null) {
                    list = kotlin.collections.CollectionsKt.emptyList();
                }
            }
            // An empty rail is removed from boundRailIds again, so a later call for the same id
            // looks it up once more instead of being skipped.
            if (list.isEmpty()) {
                homeCinematicViewModel.getBoundRailIds().remove(rowId);
            } else {
                homeCinematicViewModel.fetchSpotlightData(list);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
