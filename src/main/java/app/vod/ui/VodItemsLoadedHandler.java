/*
 * Handles each list of VOD items loaded for the row-view fragment. Unless the fragment is ignoring
 * loads, it logs the count, applies the items to the fragment, and then asks the view model to
 * enrich their ratings.
 */
package app.vod.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.log.AppLog;
import kotlin.Unit;

public final class VodItemsLoadedHandler extends Lambda implements UnaryFunction {
    public final VodRowViewFragment fragment;

    public VodItemsLoadedHandler(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        // While ignoreLoads is set, the whole emission is dropped: nothing is applied and no
        // ratings are requested.
        if (!vodRowViewFragment.ignoreLoads) {
            AppLog.Companion.log("VodRowViewFragment: Loaded " + list.size() + " VOD items");
            VodRowViewFragment.applyItems(vodRowViewFragment, list);
            VodViewModel vodViewModel = vodRowViewFragment.vodViewModel;
            if (vodViewModel != null) {
                // Ratings are requested after the items are applied, so the list is shown before
                // enrichment begins.
                vodViewModel.enrichRatings(list);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
