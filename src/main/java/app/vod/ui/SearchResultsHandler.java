/*
 * Applies search results to the row fragment only while search is active. It logs the result
 * count, applies the list to the fragment, then asks the view model to enrich ratings for the same
 * list. Results that arrive after search has ended are dropped without effect.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import app.log.AppLog;

public final class SearchResultsHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodRowViewFragment fragment;

    public SearchResultsHandler(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object o) {
        List list = (List) o;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        if (vodRowViewFragment.searchActive) {
            AppLog.INSTANCE.info(androidx.recyclerview.widget.f_2.c("VodRowViewFragment: Search returned ", list.size(),
                    " results"));
            VodRowViewFragment.applySearchResults(vodRowViewFragment, list);
            VodViewModel vodViewModel = vodRowViewFragment.vodViewModel;
            if (vodViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            // Enrichment is requested after the results are applied, so the list is shown before
            // any rating work starts. The view model must be initialized by this point.
            vodViewModel.enrichRatings(list);
        }
        return kotlin.Unit.INSTANCE;
    }
}
