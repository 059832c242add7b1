/*
 * Carries one small UI or lifecycle action that can be posted and run later, with the action
 * chosen by an int kind and the object it acts on passed as target. Each kind casts target to one
 * concrete type, such as a fragment, an activity, a Context or a lifecycle owner, and then moves
 * focus, hides or resets a view, selects or scrolls a list, or starts background work. Kinds 0 to
 * 9 each have their own case. Any other value goes to the default case, which expects a
 * VodGridFragment.
 */
package app.ui.dispatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsSeekBar;

import androidx.leanback.widget.BaseGridView;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

import kotlin.jvm.internal.Intrinsics;
import app.home.cinematic.CinematicHomeAdapter;
import app.home.cinematic.CinematicHomeFragment;
import app.playback.ExoPlayerPlaybackFragment;
import app.playback.LibVlcPlaybackFragment;
import app.vod.ui.CategoryFragment;
import app.vod.ui.FilterListAdapter;
import app.vod.ui.VodGridFragment;
import compat.ResourceCompat;
import home.HomeHenSoftFragment;
import app.log.AppLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ViewActionRunnable implements Runnable {
    /**
     * Chooses the switch case in run. Any value outside 0 to 9, negative numbers included, reaches
     * the default case.
     */
    public final int kind;
    /**
     * Cast to the type that kind expects when the action runs; the wrong type gives a
     * ClassCastException there.
     */
    public final Object target;

    public ViewActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Drawable drawable = null;
        switch (i) {
            case 0:
                ((ToggleCallback) this.target).onToggle(false);
                break;
            case 1:
                androidx.lifecycle.ProcessLifecycleOwner owner = (androidx.lifecycle.ProcessLifecycleOwner) this.target;
                // checkNotNullParameter throws a NullPointerException for a null target. The later
                // fragment and activity cases use the same check.
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The pause step can set pauseSent, which the stop step then reads: with no
                // resumed and no started activity this dispatches ON_PAUSE and then ON_STOP.
                owner.dispatchPauseIfNeeded$lifecycle_process_release();
                owner.dispatchStopIfNeeded$lifecycle_process_release();
                break;
            case 2:
                // media3 DownloadHelper posts its own onPrepared lambda; the app never posts kind 2.
                throw new UnsupportedOperationException("kind 2 (DownloadHelper " + this.target + ")");
            case 3:
                Context context = (Context) this.target;
                // A new pool is made on every run. With a core size of 0 and an unbounded queue,
                // execute still starts one worker for the task, and with a keep-alive of 0 that
                // thread ends once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ViewActionRunnable2(2, context));
                break;
            case 4:
                HomeHenSoftFragment homeGridFragment = (HomeHenSoftFragment) this.target;
                int homeIndex = 0;
                Intrinsics.checkNotNullParameter(homeGridFragment, "this$0");
                View view = homeGridFragment.cellCenter;
                if (view == null) {
                    // A missing lateinit view throws UninitializedPropertyAccessException instead
                    // of failing silently.
                    Intrinsics.throwUninitializedPropertyAccessException("cellCenter");
                    throw null;
                }
                view.requestFocus();
                break;
            case 5:
                CinematicHomeFragment cinematicHomeFragment = (CinematicHomeFragment) this.target;
                Intrinsics.checkNotNullParameter(cinematicHomeFragment, "this$0");
                BaseGridView baseGridView = cinematicHomeFragment.rowsGrid;
                if (baseGridView != null) {
                    CinematicHomeAdapter cinematicHomeAdapter = cinematicHomeFragment.rowAdapter;
                    if (cinematicHomeAdapter != null) {
                        // The adapter's selected row is matched to the grid's current selected
                        // position before the follow-up action is posted.
                        cinematicHomeAdapter.selectRow(baseGridView.getSelectedPosition());
                    }
                }
                final BaseGridView baseGridView2 = cinematicHomeFragment.rowsGrid;
                if (baseGridView2 != null) {
                    // Posting to the grid runs the kind-5 ViewActionRunnable2 later, from the
                    // grid's message queue, after the current work has finished.
                    baseGridView2.post(new ViewActionRunnable2(5, cinematicHomeFragment));
                }
                break;
            case 6:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = (ExoPlayerPlaybackFragment) this.target;
                int placeholderId = 0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
                View view2 = exoPlayerPlaybackFragment.subtitleOverlay;
                if (view2 != null) {
                    // 8 is View.GONE, so the overlay is hidden and takes no layout space; a null
                    // overlay is skipped.
                    view2.setVisibility(8);
                }
                break;
            case 7:
                LibVlcPlaybackFragment libVlcPlaybackFragment = (LibVlcPlaybackFragment) this.target;
                int noneId = 0;
                Intrinsics.checkNotNullParameter(libVlcPlaybackFragment, "this$0");
                if (libVlcPlaybackFragment.thumbOverridden) {
                    // The flag is cleared first, so later runs do nothing until thumbOverridden is
                    // set again.
                    libVlcPlaybackFragment.thumbOverridden = false;
                    AbsSeekBar seekBar = libVlcPlaybackFragment.getSeekBar();
                    if (seekBar != null) {
                        Context context2 = libVlcPlaybackFragment.getContext();
                        if (context2 != null) {
                            Object lock = ResourceCompat.lock;
                            drawable = ResourceCompat.DrawableLoader.getDrawable(context2, R.drawable.seekbar_thumb_selector);
                        }
                        // When the fragment has no context, drawable stays null and the thumb is
                        // set to null.
                        seekBar.setThumb(drawable);
                    }
                    AppLog.logger.log("LibVlcPlaybackFragment: Seekbar thumb reset to normal");
                }
                break;
            case 8:
                SmartSuggestionsActivity smartSuggestionsActivity = (SmartSuggestionsActivity) this.target;
                int suggestionsIndex = SmartSuggestionsActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(smartSuggestionsActivity, "this$0");
                View view3 = smartSuggestionsActivity.emptyRetryButton;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emptyRetryButton");
                    throw null;
                }
                view3.requestFocus();
                break;
            case 9:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                int categoryIndex = 0;
                Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
                FilterListAdapter filterListAdapter = categoryFragment.categoryAdapter;
                if (filterListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                    throw null;
                }
                RecyclerView recyclerView = categoryFragment.categoryList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                // Both lateinit fields must be set before the adapter scrolls the list to its
                // current item.
                filterListAdapter.scrollToCurrent(recyclerView);
                break;
            default:
                // Example: kind 10 gets here, casts target to VodGridFragment and moves focus to
                // its view-toggle container.
                VodGridFragment vodGridFragment = (VodGridFragment) this.target;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                View view4 = vodGridFragment.viewToggleContainer;
                if (view4 != null) {
                    view4.requestFocus();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewToggleContainer");
                    throw null;
                }
        }
    }
}
