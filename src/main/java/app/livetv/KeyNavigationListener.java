/*
 * Handles D-pad presses on the live TV screen of LiveTvFragment, with listenerId choosing one of
 * two behaviours. Id 0 moves focus from its view up to the preview placeholder or left into the
 * channel or category list, and swallows down and right. Any other id works on children of
 * channelsRecycler: it lets the RecyclerView move focus inside a page, but at the page edges it
 * changes currentPage, clears the adapter's focusedIndex and reloads through showChannelPage, or
 * leaves the channel list. Only key-down events are acted on; for both ids key-up events return
 * false.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import com.elrenix.tvplayer.data.models.Channel;

import java.util.List;
import java.util.ListIterator;

import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class KeyNavigationListener implements View.OnKeyListener {
    // Selects which view's key handling runs
    public final int listenerId;
    public final LiveTvFragment fragment;

    public KeyNavigationListener(LiveTvFragment liveTvFragment, int i) {
        this.listenerId = i;
        this.fragment = liveTvFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.listenerId) {
            case 0: {
                LiveTvFragment liveTvFragment = this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                // Action 0 is KeyEvent.ACTION_DOWN; ignoring the matching up event keeps each
                // press acting once.
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                // Key codes 19 to 22 are the D-pad up, down, left and right keys; other keys are
                // not consumed.
                switch (i) {
                    case 19: {
                        View placeholder = liveTvFragment.previewVideoPlaceholder;
                        if (placeholder == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("previewVideoPlaceholder");
                            throw null;
                        }
                        placeholder.requestFocus();
                        return true;
                    }
                    // Down and right are consumed with no action, which keeps focus on this view
                    // for those directions.
                    case 20:
                    case 22:
                        return true;
                    case 21: {
                        // In THREE_PANEL mode left goes to the channel list; in any other mode it
                        // goes to the category list further down.
                        if (liveTvFragment.layoutMode == LiveTvFragment.LayoutMode.THREE_PANEL) {
                            ChannelListAdapter channelListAdapter = liveTvFragment.channelAdapter;
                            if (channelListAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                                throw null;
                            }
                            int selectedPosition = channelListAdapter.indexOfCurrentChannel();
                            // indexOfCurrentChannel gives -1 when no current channel is found, and
                            // then the first attached row is tried instead.
                            if (selectedPosition != -1) {
                                RecyclerView recyclerView = liveTvFragment.channelsRecycler;
                                if (recyclerView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                                    throw null;
                                }
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                                // A bound holder can take focus at once; otherwise the list is
                                // scrolled and focus is requested later.
                                if (viewHolder != null) {
                                    viewHolder.itemView.requestFocus();
                                    return true;
                                }
                                RecyclerView recyclerView2 = liveTvFragment.channelsRecycler;
                                if (recyclerView2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                                    throw null;
                                }
                                recyclerView2.scrollToPosition(selectedPosition);
                                View recyclerView3 = liveTvFragment.channelsRecycler;
                                if (recyclerView3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                                    throw null;
                                }
                                // The holder is not laid out yet, so focus it after the scroll
                                recyclerView3.post(new FocusRequestRunnable(liveTvFragment, selectedPosition, 1));
                                return true;
                            }
                            ViewGroup viewGroup = liveTvFragment.channelsRecycler;
                            if (viewGroup == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                                throw null;
                            }
                            View childAt = viewGroup.getChildAt(0);
                            // If no row is attached or the row refuses focus, the fragment leaves
                            // the channel list; the key is consumed in every outcome of this
                            // branch.
                            if (childAt != null && childAt.requestFocus()) {
                                return true;
                            }
                            liveTvFragment.leaveChannelList(false);
                            return true;
                        }
                        // With no selected category, or one whose id is not in the adapter's list,
                        // the position comes from findCurrentCategoryPosition.
                        LiveCategory selectedCategory = liveTvFragment.selectedCategory;
                        int categoryPosition;
                        if (selectedCategory != null) {
                            ListAdapter categoryAdapter = liveTvFragment.categoryAdapter;
                            if (categoryAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                                throw null;
                            }
                            List currentList = categoryAdapter.getCurrentList();
                            Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                            // The first index where Intrinsics.areEqual holds for the two ids is kept. No hit
                            // leaves -1, which becomes null and falls back to
                            // findCurrentCategoryPosition.
                            int foundIndex = -1;
                            int index = 0;
                            for (LiveCategory categoryItem : (List<LiveCategory>) currentList) {
                                if (Intrinsics.areEqual(categoryItem.categoryId, selectedCategory.categoryId)) {
                                    foundIndex = index;
                                    break;
                                }
                                index++;
                            }
                            Integer integer = foundIndex;
                            if (integer.intValue() < 0) {
                                integer = null;
                            }
                            if (integer != null) {
                                categoryPosition = integer;
                            } else {
                                categoryPosition = liveTvFragment.findCurrentCategoryPosition();
                            }
                        } else {
                            categoryPosition = liveTvFragment.findCurrentCategoryPosition();
                        }
                        RecyclerView categoriesRecycler = liveTvFragment.categoriesRecycler;
                        if (categoriesRecycler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("categoriesRecycler");
                            throw null;
                        }
                        // Same pattern as the channel branch: a bound holder is focused now;
                        // otherwise the list scrolls and a ChannelFocusTask for the position is
                        // posted to run after it.
                        RecyclerView.ViewHolder categoryHolder = categoriesRecycler.findViewHolderForAdapterPosition(categoryPosition);
                        if (categoryHolder != null) {
                            categoryHolder.itemView.requestFocus();
                            return true;
                        }
                        RecyclerView categoriesRecycler2 = liveTvFragment.categoriesRecycler;
                        if (categoriesRecycler2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("categoriesRecycler");
                            throw null;
                        }
                        categoriesRecycler2.scrollToPosition(categoryPosition);
                        View categoriesRecycler3 = liveTvFragment.categoriesRecycler;
                        if (categoriesRecycler3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("categoriesRecycler");
                            throw null;
                        }
                        categoriesRecycler3.post(new ChannelFocusTask(liveTvFragment, categoryPosition, 1));
                        return true;
                    }
                    default:
                        return false;
                }
            }
            default: {
                LiveTvFragment liveTvFragment = this.fragment;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                RecyclerView recyclerView = liveTvFragment.channelsRecycler;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
                    throw null;
                }
                // -1 means the view is not bound to a current adapter position, so the key is left
                // to default handling.
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                if (childAdapterPosition == -1) {
                    return false;
                }
                // columnCount is the number of channels per page in the page arithmetic below and
                // must be nonzero, or the division throws.
                int columnCount = liveTvFragment.columnCount;
                if (i != 19) {
                    // Down is consumed only when paging is on; otherwise it, like every key other
                    // than up, returns false.
                    if (i != 20 || !liveTvFragment.pagingEnabled) {
                        return false;
                    }
                    ListAdapter channelAdapter = liveTvFragment.channelAdapter;
                    if (channelAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                        throw null;
                    }
                    List currentList = channelAdapter.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                    // Find the last channel that has a name
                    ListIterator iterator = currentList.listIterator(currentList.size());
                    int lastNamedPosition;
                    while (true) {
                        if (!iterator.hasPrevious()) {
                            lastNamedPosition = -1;
                            break;
                        }
                        if (((Channel) iterator.previous()).getName().length() > 0) {
                            lastNamedPosition = iterator.nextIndex();
                            break;
                        }
                    }
                    // Rows before the last named channel let the RecyclerView move down normally;
                    // rows at or after it, or any row when no channel is named (-1), go on to
                    // paging.
                    if (lastNamedPosition >= 0 && childAdapterPosition < lastNamedPosition) {
                        return false;
                    }
                    // Down on the last channel moves to the next page, wrapping to the first
                    if (!liveTvFragment.isPageLoading) {
                        // Page count is channels.size divided by columnCount, rounded up, and at
                        // least 1. Example: 25 channels and columnCount 10 give (25 + 9) / 10 = 3
                        // pages, so Down on page 2 sets currentPage to 3 and on page 3 sets it to
                        // 1. An empty list gives 1 page.
                        int pageCount = Math.max(1, (liveTvFragment.channels.size() + columnCount - 1) / columnCount);
                        int page = liveTvFragment.currentPage;
                        liveTvFragment.currentPage = page < pageCount ? page + 1 : 1;
                        ChannelListAdapter channelListAdapter = liveTvFragment.channelAdapter;
                        if (channelListAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                            throw null;
                        }
                        // Clearing focusedIndex stops task 0 of FocusRunnable, if it runs, from
                        // refocusing an index from the old page; that task then focuses the first
                        // attached row.
                        channelListAdapter.focusedIndex = -1;
                        // The first flag is set for a move down; the up branch sets the second
                        // flag instead.
                        LiveTvFragment.showChannelPage(liveTvFragment, true, false, false, null, 14);
                    }
                } else {
                    boolean pagingEnabled = liveTvFragment.pagingEnabled;
                    // While a page is loading with paging on, Up is consumed with no action.
                    if (!pagingEnabled || !liveTvFragment.isPageLoading) {
                        // Rows other than the first let the RecyclerView move up normally.
                        if (childAdapterPosition != 0) {
                            return false;
                        }
                        // Up on the first channel moves to the previous page, wrapping to the last
                        if (pagingEnabled && liveTvFragment.currentPage > 1) {
                            if (!liveTvFragment.isPageLoading) {
                                int pageCount = Math.max(1, (liveTvFragment.channels.size() + columnCount - 1) / columnCount);
                                int page = liveTvFragment.currentPage;
                                // currentPage is above 1 here, so it steps back one page, for
                                // example from 3 to 2; on page 1 the else branch below leaves the
                                // list instead.
                                liveTvFragment.currentPage = page > 1 ? page - 1 : pageCount;
                                ChannelListAdapter channelListAdapter = liveTvFragment.channelAdapter;
                                if (channelListAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                                    throw null;
                                }
                                channelListAdapter.focusedIndex = -1;
                                LiveTvFragment.showChannelPage(liveTvFragment, false, true, false, null, 13);
                            }
                        } else {
                            // With paging off, or on the first page, Up on the first row hands
                            // focus out of the channel list through leaveChannelList(false).
                            liveTvFragment.leaveChannelList(false);
                        }
                    }
                }
                // Every path that gets here consumes the key, including a Down or Up ignored
                // because a page is loading.
                return true;
            }
        }
    }
}
