package app.vod.ui;

import android.os.Handler;

import com.elrenix.tvplayer.data.models.VodItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Job;
import app.function.UnaryFunction;
import app.text.StringUtils;
import kotlin.Unit;

/**
 * Invoked when focus moves to a VOD item in the list: unless previews are suppressed or the
 * fragment is observing a series, selects the item, shows its details and schedules the preview.
 */
public final class VodItemPreviewHandler extends Lambda implements UnaryFunction {

    public final VodRowViewFragment fragment;

    public VodItemPreviewHandler(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public Object invoke(Object obj) {
        VodItem vodItem = (VodItem) obj;
        Intrinsics.checkNotNullParameter(vodItem, "vodItem");
        VodRowViewFragment fragment = this.fragment;
        // Focus changes do nothing while previews are suppressed or a series is being observed,
        // and the selection stays as it was.
        if (!fragment.suppressPreview && !fragment.observing) {
            fragment.selectedItem = vodItem;
            fragment.showDetails(vodItem);
            // Drop any pending preview and the running job; only an item that keeps focus for
            // 150 ms gets the preview posted.
            fragment.previewItem = vodItem;
            fragment.handler.removeCallbacks(fragment.previewRunnable);
            VodViewModel vodViewModel = fragment.vodViewModel;
            if (vodViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            Job scopeJob = vodViewModel.seasonFetchJob;
            if (scopeJob != null) {
                // A job started for an earlier item is stopped so it cannot finish after focus has
                // moved on.
                scopeJob.cancel(null);
            }
            boolean isBlank = StringUtils.isBlank(vodItem.getId());
            Handler handler = fragment.handler;
            WatchedPrefetchRunnable runnable = fragment.previewRunnable;
            // A blank id still clears the pending preview and job, but no new preview is posted.
            if (!isBlank) {
                handler.postDelayed(runnable, 150L);
            }
        }
        return Unit.INSTANCE;
    }
}
