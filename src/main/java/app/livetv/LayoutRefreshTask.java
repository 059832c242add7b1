/*
 * Runnable posted by the live-TV fragment, with mode choosing one of three jobs. Mode 0 finishes a
 * layout change: it drops the main container's layer type, requests layout on the categories,
 * preview and main panels, redraws, posts a FocusRunnable, reapplies the fragment's descendant
 * focusability to the channel recycler and, in three-panel layout, brings the focused channel back
 * into view and focus. Mode 1 focuses the first attached channel row; any other mode focuses the
 * selected category row, falling back to the first category child.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class LayoutRefreshTask implements Runnable {
    public final int mode;
    public final LiveTvFragment fragment;

    public LayoutRefreshTask(LiveTvFragment liveTvFragment, int mode) {
        this.mode = mode;
        this.fragment = liveTvFragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        LiveTvFragment liveTvFragment = this.fragment;
        switch (mode) {
            case 0:
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                View view = liveTvFragment.mainContainer;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainContainer");
                    throw null;
                }
                // 0 is View.LAYER_TYPE_NONE, undoing the hardware layer that LayerTypeTask mode 0
                // sets.
                view.setLayerType(0, null);
                View view2 = liveTvFragment.categoriesPanel;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesPanel");
                    throw null;
                }
                // requestLayout on both panels and the main container, followed by invalidate,
                // makes them be measured and drawn again.
                view2.requestLayout();
                View view3 = liveTvFragment.previewPanel;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewPanel");
                    throw null;
                }
                view3.requestLayout();
                View view4 = liveTvFragment.mainContainer;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainContainer");
                    throw null;
                }
                view4.requestLayout();
                View view5 = liveTvFragment.mainContainer;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainContainer");
                    throw null;
                }
                view5.invalidate();
                View view6 = liveTvFragment.channelsRecycler;
                if (view6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // FocusRunnable is posted rather than run here, so it runs only after this task
                // returns.
                view6.post(new FocusRunnable(liveTvFragment, 1));
                ViewGroup viewGroup = liveTvFragment.channelsRecycler;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // The focusability comes from the fragment's descendantFocusability field, so
                // whatever value the fragment holds is what the channel recycler gets after the
                // refresh.
                viewGroup.setDescendantFocusability(liveTvFragment.descendantFocusability);
                // Focus restore happens only in THREE_PANEL layout and only when focusedIndex is
                // not negative; the -1 that ChannelSelectListener stores for a channel it cannot
                // find skips it.
                if (liveTvFragment.layoutMode == LiveTvFragment.LayoutMode.THREE_PANEL) {
                    int index = liveTvFragment.focusedIndex;
                    if (index >= 0) {
                        if (liveTvFragment.isPaged) {
                            int pageSize = liveTvFragment.pageSize;
                            // pages are numbered from 1
                            int page = (index / pageSize) + 1;
                            if (page != liveTvFragment.currentPage) {
                                liveTvFragment.currentPage = page;
                                // showChannelPage runs only when the page differs from
                                // currentPage, so staying on the same page keeps the rows already
                                // shown.
                                LiveTvFragment.showChannelPage(liveTvFragment, false, false, false, null, 11);
                            }
                            int positionInPage = liveTvFragment.focusedIndex % pageSize;
                            View view7 = liveTvFragment.channelsRecycler;
                            if (view7 != null) {
                                // ChannelFocusTask mode 0 focuses the in-page position, scrolling
                                // to it and retrying once if that row is not laid out yet.
                                view7.post(new ChannelFocusTask(liveTvFragment, positionInPage, 0));
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                                throw null;
                            }
                        }
                        // Without paging, focusedIndex is used directly as the adapter position:
                        // the list scrolls there first and the focus restore is posted so it runs
                        // after this task.
                        RecyclerView recyclerView = liveTvFragment.channelsRecycler;
                        if (recyclerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                            throw null;
                        }
                        recyclerView.scrollToPosition(index);
                        View view8 = liveTvFragment.channelsRecycler;
                        if (view8 != null) {
                            view8.post(new FocusRestoreRunnable(liveTvFragment, 1));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            case 1:
                ResumeState resumeState2 = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                ViewGroup viewGroup2 = liveTvFragment.channelsRecycler;
                if (viewGroup2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // As in LayerTypeTask's non-zero mode, focus goes to the first attached channel
                // child, if there is one.
                View childAt = viewGroup2.getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                    return;
                }
                return;
            default:
                ResumeState resumeState3 = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                ViewGroup viewGroup3 = liveTvFragment.categoriesRecycler;
                if (viewGroup3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesRecycler");
                    throw null;
                }
                // selectedCategoryIndex is used as an index among the attached child views; if no
                // child exists there, for example index 12 with only 8 children attached, the
                // first child gets focus instead.
                View childAt2 = viewGroup3.getChildAt(liveTvFragment.selectedCategoryIndex());
                if (childAt2 != null) {
                    childAt2.requestFocus();
                    return;
                }
                ViewGroup viewGroup4 = liveTvFragment.categoriesRecycler;
                if (viewGroup4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesRecycler");
                    throw null;
                }
                View childAt3 = viewGroup4.getChildAt(0);
                if (childAt3 != null) {
                    childAt3.requestFocus();
                    return;
                }
                return;
        }
    }
}
