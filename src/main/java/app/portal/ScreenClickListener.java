/*
 * Click listener that picks one of seven actions by kind, casting target to the matching type:
 * dismiss a dialog, toggle the hero, pick a track, reload radio stations, select the director
 * filter, switch the grid view mode, or, for any other kind, retry loading the row view. If kind
 * and target do not match, the cast throws ClassCastException.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.TrackInfo;

import app.home.cinematic.HeroBinder;
import app.playback.TrackListAdapter;
import app.radio.RadioFragment;
import app.vod.ui.CategoryFragment;
import app.vod.ui.VodGridFragment;
import app.vod.ui.VodRowViewFragment;
import app.vod.ui.VodViewModel;

public final class ScreenClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ScreenClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object object = this.target;
        switch (kind) {
            case 0: {
                Dialog dialog = (Dialog) object;
                dialog.dismiss();
                return;
            }
            case 1: {
                HeroBinder binder = (HeroBinder) object;
                binder.onToggleClick.invoke();
                return;
            }
            case 2: {
                TrackListAdapter.TrackViewHolder holder = (TrackListAdapter.TrackViewHolder) object;
                TrackInfo track = holder.track;
                // A holder whose track is null ignores the click.
                if (track != null) {
                    holder.trackSelectedCallback.invoke(track);
                }
                return;
            }
            case 3: {
                RadioFragment fragment = (RadioFragment) object;
                fragment.loadStations();
                return;
            }
            case 4: {
                CategoryFragment fragment = (CategoryFragment) object;
                fragment.selectFilter(CategoryFragment.FilterMode.DIRECTOR);
                return;
            }
            case 5: {
                VodGridFragment fragment = (VodGridFragment) object;
                fragment.toggleViewMode();
                return;
            }
            default: {
                VodRowViewFragment fragment = (VodRowViewFragment) object;
                TextView emptyText = fragment.emptyText;
                // The retry text is set on every click, even when a load is already running and no
                // refresh starts.
                emptyText.setText("Trying again...");
                VodViewModel vodViewModel = fragment.vodViewModel;
                // Intrinsics.areEqual is null-safe, so a loading value of null or FALSE counts as
                // idle and triggers refresh(true); only TRUE skips it.
                if (!Intrinsics.areEqual(vodViewModel.loading.getValue(), Boolean.TRUE)) {
                    VodViewModel currentViewModel = fragment.vodViewModel;
                    currentViewModel.refresh(true);
                }
                return;
            }
        }
    }
}
