/*
 * Runs one UI task chosen by an integer code against one stored target object. The constructor
 * fixes both values. `run` switches on the code, casts the target to the type that branch expects,
 * and does one thing, such as restoring focus, scrolling a list, writing a profile or refreshing
 * playback state. Several branches post further runnables to the target's views, so part of the
 * work finishes later. Code and target must agree, because a target of the wrong type fails the
 * cast.
 */
package app.ui.dispatch;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.home.HomeActivity;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

import app.fragment.DispatchRunnable;
import app.home.cinematic.CinematicHomeFragment;
import app.mylists.FocusTask;
import app.playback.ExoPlayerPlaybackFragment;
import app.playback.LibVlcPlaybackFragment;
import app.settings.SettingsFragment;
import app.ui.action.ActionRunnable;
import app.vod.ui.CategoryFragment;
import app.vod.ui.FilterListAdapter;
import home.HomeFragment;

import java.util.ArrayList;

/**
 * Runs one of several posted UI actions on its target, chosen by {@code actionId}.
 */
public final class ViewActionRunnable2 implements Runnable {
    /**
     * Selects the branch in `run`. Ids 0 and 2 to 11 each have their own branch, and every other
     * value, including 1, falls to the default branch.
     */
    public final int actionId;
    /**
     * Object the chosen branch acts on. Each branch casts it to the type it expects, so a target
     * of another type fails with `ClassCastException`.
     */
    public final Object target;
    /**
     * Stores both values as given, with no check that they match, so a mismatch only shows when
     * `run` executes.
     */
    public ViewActionRunnable2(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void run() {
        int actionId = this.actionId;
        Object target = this.target;
        // The Kotlin `checkNotNullParameter` calls below throw on a null target, and
        // `throwUninitializedPropertyAccessException` reports a late-initialised field that was
        // never assigned, so each branch fails at once instead of acting on partial state.
        switch (actionId) {
            case 0:
                ((PendingAction) target).execute();
                throw null;
            // The default branch is written before case 2 but is still only taken when no case
            // matches, so it handles id 1 and any unlisted id by treating the target as a category
            // fragment.
            default:
                {
                    CategoryFragment categoryFragment = (CategoryFragment) target;
                    int index = 0;
                    Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
                    // Both the adapter and the list must be set before anything happens. The
                    // adapter first scrolls the list to its current entry, and only then is the
                    // category section marked selected.
                    FilterListAdapter filterAdapter = categoryFragment.categoryAdapter;
                    if (filterAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                        throw null;
                    }
                    RecyclerView view = categoryFragment.categoryList;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                        throw null;
                    }
                    filterAdapter.scrollToCurrent(view);
                    categoryFragment.selectSection(CategoryFragment.BrowseSection.CATEGORY);
                    return;
                }
            case 2:
                // Passes the target as a `Context` to the androidx profileinstaller library so it
                // writes the app's profile. No other state here is touched.
                androidx.profileinstaller.ProfileInstaller.writeProfile((Context) target);
                return;
            case 3:
                {
                    HomeActivity activity = (HomeActivity) target;
                    int index = 0;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    HomeActivity.FocusRestore focusRestore = activity.focusRestore;
                    // Nothing happens when no focus restore is pending or the fragment container
                    // is absent. Otherwise the restore is posted to the container, so it runs
                    // later instead of immediately.
                    if (focusRestore != null) {
                        View view = (ViewGroup) activity.findViewById(R.id.fragment_container);
                        if (view != null) {
                            view.post(new DispatchRunnable(activity, 5, focusRestore));
                        }
                    }
                    return;
                }
            case 4:
                {
                    HomeFragment homeFragment = (HomeFragment) target;
                    Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                    // The fragment may have been detached between posting and running, and the
                    // scale update is skipped in that case.
                    if (homeFragment.isAdded()) {
                        homeFragment.updateCarouselScale();
                    }
                    return;
                }
            case 5:
                {
                    CinematicHomeFragment cinematicFragment = (CinematicHomeFragment) target;
                    Intrinsics.checkNotNullParameter(cinematicFragment, "this$0");
                    // A null grid skips this whole branch, so navigation visibility is not updated
                    // either.
                    VerticalGridView rowsGrid = cinematicFragment.rowsGrid;
                    if (rowsGrid != null) {
                        // Realignment applies only when the selection is the first row or none; a
                        // selection further down leaves the scroll position alone.
                        if (rowsGrid.getSelectedPosition() <= 0) {
                            RecyclerView.ViewHolder viewHolder = rowsGrid.findViewHolderForAdapterPosition(0);
                            int offset;
                            if (viewHolder == null) {
                                // With no holder for row 0 the row is not laid out, so a large
                                // negative offset makes `scrollBy` scroll toward the start as far
                                // as the content allows.
                                offset = -100000;
                            } else {
                                // Distance of row 0 below the top padding. For example, a top of
                                // 20 and a padding of 48 give -28.
                                offset = viewHolder.itemView.getTop() - rowsGrid.getPaddingTop();
                            }
                            // Gaps of up to 8 pixels are tolerated. An offset of -28 scrolls by
                            // -28 to bring row 0 back under the padding, while -8 or anything
                            // above it causes no scroll.
                            if (offset < -8) {
                                rowsGrid.scrollBy(0, offset);
                            }
                        }
                        // Runs whether or not a scroll happened, as long as the grid is non-null.
                        cinematicFragment.updateNavVisibility();
                    }
                    return;
                }
            case 6:
                {
                    ViewGroup categoriesList = ((MyListsActivity) target).categoriesList;
                    if (categoriesList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoriesList");
                        throw null;
                    }
                    // `getChildAt` returns null for an empty list, and in that case focus stays
                    // where it is.
                    View childAt = categoriesList.getChildAt(0);
                    if (childAt != null) {
                        childAt.requestFocus();
                    }
                    return;
                }
            case 7:
                {
                    ExoPlayerPlaybackFragment playbackFragment = (ExoPlayerPlaybackFragment) target;
                    int index = 0;
                    Intrinsics.checkNotNullParameter(playbackFragment, "this$0");
                    playbackFragment.applyPendingUpdate();
                    return;
                }
            case 8:
                {
                    LibVlcPlaybackFragment playbackFragment = (LibVlcPlaybackFragment) target;
                    int index = 0;
                    Intrinsics.checkNotNullParameter(playbackFragment, "this$0");
                    // Both flags are set before `refreshState` so the refresh sees the fragment as
                    // ready and no longer pending.
                    playbackFragment.isPending = false;
                    playbackFragment.isReady = true;
                    playbackFragment.refreshState();
                    return;
                }
            case 9:
                {
                    SelectionListFragment selectionListFragment = (SelectionListFragment) target;
                    int defaultIndex = SelectionListFragment.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(selectionListFragment, "this$0");
                    ViewGroup selectionList = selectionListFragment.selectionList;
                    if (selectionList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                        throw null;
                    }
                    // An empty list gets focus on itself in the final else. Otherwise the branches
                    // below choose which row to focus.
                    if (selectionList.getChildCount() > 0) {
                        // Outside season mode a valid `selectedIndex` wins. With 5 options,
                        // indexes 0 to 4 scroll and return, while -1 or 5 fall through to focusing
                        // the first child.
                        if (!selectionListFragment.isSeasons) {
                            int selectedIndex = selectionListFragment.selectedIndex;
                            if (selectedIndex >= 0 && selectedIndex < selectionListFragment.options.size()) {
                                RecyclerView listView = selectionListFragment.selectionList;
                                if (listView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                                    throw null;
                                }
                                RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
                                LinearLayoutManager manager;
                                if (layoutManager instanceof LinearLayoutManager) {
                                    manager = (LinearLayoutManager) layoutManager;
                                } else {
                                    manager = null;
                                }
                                if (manager != null) {
                                    // The scroll only happens with a linear layout manager and
                                    // puts the selected row at the top edge. Other managers skip
                                    // the scroll, but the post below still runs.
                                    manager.scrollToPositionWithOffset(selectionListFragment.selectedIndex, 0);
                                }
                                View selectionView = selectionListFragment.selectionList;
                                if (selectionView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                                    throw null;
                                }
                                // Focus is posted to the list so it runs later, after the scroll
                                // request, and the return skips every later branch.
                                selectionView.post(new ActionRunnable(8, selectionListFragment));
                                return;
                            }
                        }
                        if (selectionListFragment.isSeasons) {
                            ViewGroup listView = selectionListFragment.selectionList;
                            if (listView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                                throw null;
                            }
                            // In season mode nothing happens when a row already holds focus, so an
                            // existing focus is never overridden.
                            if (listView.getFocusedChild() == null) {
                                androidx.recyclerview.widget.ListAdapter adapter = selectionListFragment.adapter;
                                if (adapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                    throw null;
                                }
                                Iterable currentList = adapter.getCurrentList();
                                Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                                // Maps each current item to its id in adapter order, so an id's
                                // index in this list equals its adapter position.
                                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(currentList, 10));
                                for (VodFileOption option : (Iterable<VodFileOption>) currentList) {
                                    list.add(option.getId());
                                }
                                String focusSeasonId = selectionListFragment.focusSeasonId;
                                int indexOf;
                                // The index is -1 when focusSeasonId is null, fails the StringsKt.isBlank
                                // check, or is not among the current ids.
                                if (focusSeasonId != null && !StringsKt.isBlank(focusSeasonId)) {
                                    indexOf = list.indexOf(focusSeasonId);
                                } else {
                                    indexOf = -1;
                                }
                                // A found season, say at index 3 of the ids, is scrolled to the
                                // top and then focused by a posted `FocusTask`.
                                if (indexOf >= 0) {
                                    RecyclerView indexList = selectionListFragment.selectionList;
                                    if (indexList == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                                        throw null;
                                    }
                                    RecyclerView.LayoutManager layoutManager = indexList.getLayoutManager();
                                    LinearLayoutManager manager;
                                    if (layoutManager instanceof LinearLayoutManager) {
                                        manager = (LinearLayoutManager) layoutManager;
                                    } else {
                                        manager = null;
                                    }
                                    if (manager != null) {
                                        manager.scrollToPositionWithOffset(indexOf, 0);
                                    }
                                    View indexView = selectionListFragment.selectionList;
                                    if (indexView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                                        throw null;
                                    }
                                    indexView.post(new FocusTask(indexOf, 1, selectionListFragment));
                                } else {
                                    ViewGroup indexList = selectionListFragment.selectionList;
                                    if (indexList == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                                        throw null;
                                    }
                                    View childAt = indexList.getChildAt(0);
                                    // Falls back to focusing the list itself when there is no
                                    // first child or that child refuses focus.
                                    if (childAt == null || !childAt.requestFocus()) {
                                        View indexView = selectionListFragment.selectionList;
                                        if (indexView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                                            throw null;
                                        }
                                        indexView.requestFocus();
                                    }
                                }
                            }
                        } else {
                            ViewGroup listView = selectionListFragment.selectionList;
                            if (listView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                                throw null;
                            }
                            // Reached outside season mode when `selectedIndex` is out of range.
                            // The first child gets focus if there is one.
                            View childAt = listView.getChildAt(0);
                            if (childAt != null) {
                                childAt.requestFocus();
                            }
                        }
                    } else {
                        View selectionView = selectionListFragment.selectionList;
                        if (selectionView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                            throw null;
                        }
                        // With no children there is no row to focus, so the list itself takes
                        // focus.
                        selectionView.requestFocus();
                    }
                    return;
                }
            case 10:
                {
                    View view = (TextView) target;
                    int index = SettingsFragment.INIT_MARKER;
                    Intrinsics.checkNotNullParameter(view, "$titleView");
                    // Only moves focus to the title view held as the target; the check above
                    // rejects a null view.
                    view.requestFocus();
                    return;
                }
            case 11:
                {
                    SmartSuggestionsActivity activity = (SmartSuggestionsActivity) target;
                    int index = SmartSuggestionsActivity.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ViewGroup suggestionsGrid = activity.suggestionsGrid;
                    if (suggestionsGrid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("suggestionsGrid");
                        throw null;
                    }
                    // Focuses the first grid child when one exists, and an empty grid leaves focus
                    // unchanged.
                    View childAt = suggestionsGrid.getChildAt(0);
                    if (childAt != null) {
                        childAt.requestFocus();
                    }
                    return;
                }
        }
    }
}
