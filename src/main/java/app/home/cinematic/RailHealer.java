/*
 * Callback fed a sync timestamp that repairs the cinematic home screen after a sync. Only a
 * timestamp newer than the fragment's lastSyncTime is acted on, and that timestamp becomes the new
 * lastSyncTime. If the hero has not loaded yet, it only sets reloadPending. Otherwise it checks
 * the last rows for a rail and either reloads the home once or retries the hidden and genre rails.
 */
package app.home.cinematic;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public final class RailHealer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public RailHealer(CinematicHomeFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        Long syncTime = (Long)value;
        // A null timestamp, or one equal to the stored one, is ignored, so repeating the same sync
        // value does nothing.
        if (syncTime != null && (long)syncTime > this.fragment.lastSyncTime) {
            this.fragment.lastSyncTime = syncTime;
            HomeCinematicViewModel viewModel = this.fragment.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            if (viewModel.getHeroLoaded()) {
                boolean hasRail = false;
                // The row list is scanned under the rail lock, and the loop stops at the first
                // RAIL row.
                synchronized (viewModel._railLock) {
                    List<BrowseRow> rails = viewModel._lastRows;
                    Iterator<BrowseRow> iterator = rails.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getType() == BrowseRow.Type.RAIL) {
                            hasRail = true;
                            break;
                        }
                    }
                }

                // With no rails at all, reload the home screen once; otherwise just refresh.
                if (!hasRail && !viewModel.healed) {
                    // healed is set first, so this reload runs at most once per view model. Later
                    // syncs that still find no rails take the retry branch.
                    viewModel.healed = true;
                    Log.w("CinematicHome", "post-heal: no rails at all — re-running loadHome()");
                    viewModel.setRailsStarted(false);
                    // Clearing the requested category and genre ids empties the record of what was
                    // already asked for before the reload starts.
                    viewModel.requestedCategoryIds.clear();
                    viewModel.requestedGenreIds.clear();
                    if (!viewModel.getRailsStarted()) {
                        viewModel.setRailsStarted(true);
                        // The load runs in the view model scope, so it is cancelled if the view
                        // model is cleared.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadHomeCoroutine(viewModel));
                    }
                } else {
                    viewModel.retryHiddenRailsAfterHeal();
                    viewModel.retryGenreRailsAfterHeal();
                }
            } else {
                viewModel.reloadPending = true;
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
