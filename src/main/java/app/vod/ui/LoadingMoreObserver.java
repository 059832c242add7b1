/*
 * Applies a loading-more Boolean to the grid footer of a VodGridFragment and logs each value with
 * its outcome. During a category switch the value is dropped, and while a list submission is in
 * progress it is only logged. Otherwise the footer visibility is set at once or, while the
 * RecyclerView is computing layout, a b1_2 task carrying the value is posted to the grid instead.
 */
package app.vod.ui;

import android.view.View;

import androidx.fragment.app.b1_2;
import androidx.recyclerview.widget.RecyclerView;

import app.grid.VodGridAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.log.AppLog;

public final class LoadingMoreObserver extends Lambda implements Function1 {
    public final VodGridFragment fragment;

    public LoadingMoreObserver(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        VodGridFragment vodGridFragment = this.fragment;
        // This is checked before submitInProgress, so a category switch takes priority when both
        // flags are set.
        if (vodGridFragment.categorySwitching) {
            AppLog.logger.log("VodGridFragment: isLoadingMore=" + bool + " (skipped - category switching)");
        } else if (vodGridFragment.submitInProgress) {
            AppLog.logger.log("VodGridFragment: isLoadingMore=" + bool + " (deferred - submitList in progress)");
        } else {
            RecyclerView recyclerView = vodGridFragment.moviesGrid;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                throw null;
            }
            // RecyclerView rejects adapter changes made while it computes layout, so the footer is
            // not changed directly during that phase.
            if (recyclerView.isComputingLayout()) {
                View view = vodGridFragment.moviesGrid;
                if (view != null) {
                    view.post(new b1_2(vodGridFragment, 7, bool));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                    throw null;
                }
            } else {
                VodGridAdapter vodGridAdapter = vodGridFragment.gridAdapter;
                // If the adapter is not yet assigned, the value is dropped, but it is still logged
                // below.
                if (vodGridAdapter != null) {
                    Intrinsics.checkNotNull(bool);
                    // A null emission throws here before the footer is changed.
                    vodGridAdapter.setFooterVisible(bool.booleanValue());
                }
            }
            AppLog.logger.log("VodGridFragment: isLoadingMore=" + bool);
        }
        return Unit.INSTANCE;
    }
}
