/*
 * Routes key presses for VodRowViewFragment, choosing a key map by kind. With kind 0, Down focuses
 * the content, Left goes to the play button (or to the content in picking mode), and Right in
 * picking mode opens details for the selected item. Every other kind handles keys on items of
 * contentList and does page navigation: Up on the first item and Down on the last move currentPage
 * within localItems, ask VodViewModel for another page, or wrap to page 1. These moves share
 * fragment state. navigationInProgress is set here before each move and never cleared in this
 * class, and while it is set further moves are blocked. pendingLoad blocks remote-page moves. Most
 * moves cancel pageRunnable on fragment.handler, and several repost it: after 800 ms in local
 * mode, or after 2400 ms while a remote page is fetched.
 */
package app.vod.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;
import app.playback2.InertKeyAction;

import com.elrenix.tvplayer.data.models.VodItem;

import kotlin.jvm.internal.Intrinsics;

public final class VodRowKeyListener implements View.OnKeyListener {

    /**
     * 0 picks the first key map; any other value picks the content-item map.
     */
    public final int kind;

    public final VodRowViewFragment fragment;

    public VodRowKeyListener(int kind, VodRowViewFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only kind 0 reads this; keys it does not list leave it false.
        boolean handled = false;
        switch (this.kind) {
            case 0:
                VodRowViewFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Only ACTION_DOWN (0) is handled; key-up returns false.
                if (keyEvent.getAction() == 0) {
                    switch (keyCode) {
                        // DPAD_DOWN moves focus into the content.
                        case 20:
                            this$0.focusContent();
                            handled = true;
                            break;
                        // DPAD_LEFT goes to the content in picking mode and otherwise to the play
                        // button, which must be initialised.
                        case 21:
                            if (this$0.pickingMode) {
                                this$0.focusContent();
                            } else {
                                View playButton = this$0.playButton;
                                if (playButton == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("playButton");
                                    throw null;
                                }
                                playButton.requestFocus();
                            }
                            handled = true;
                            break;
                        // DPAD_RIGHT is always consumed, even outside picking mode or with no
                        // selected item, so Right never moves focus away from this view.
                        case 22:
                            if (this$0.pickingMode) {
                                VodItem selectedItem = this$0.selectedItem;
                                if (selectedItem != null) {
                                    this$0.showDetails(selectedItem, true, true);
                                }
                            }
                            handled = true;
                            break;
                    }
                }
                return handled;
            // Any nonzero kind: keys pressed on a content item.
            default:
                VodRowViewFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (keyEvent.getAction() == 0) {
                    RecyclerView contentList = fragment.contentList;
                    if (contentList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                    // getChildAdapterPosition returns -1 (NO_POSITION) when view is not a bound
                    // child of contentList.
                    int position = contentList.getChildAdapterPosition(view);
                    ListAdapter adapter = fragment.rowAdapter;
                    // Without an adapter the list counts as empty.
                    int itemCount = adapter != null ? adapter.getItemCount() : 0;
                    int lastIndex;
                    // In picking mode the last index comes from getContentCount, or from itemCount
                    // if rowAdapter is null, clamped at 0: a count of 5 gives 4, and a count of 0
                    // gives 0. Otherwise it is itemCount - 1, which is -1 for an empty list.
                    if (fragment.pickingMode) {
                        RowAdapter rowAdapter = fragment.rowAdapter;
                        lastIndex = Math.max(0, (rowAdapter != null ? rowAdapter.getContentCount() : itemCount) - 1);
                    } else {
                        lastIndex = itemCount - 1;
                    }
                    if (keyCode == 19 || keyCode == 20) {
                        InertKeyAction action;
                        if (fragment.contentShown) {
                            action = InertKeyAction.CONSUME_INERT;
                        } else if (position == -1) {
                            action = InertKeyAction.CONSUME_INERT;
                        } else if (lastIndex < 0) {
                            action = InertKeyAction.CONSUME_INERT;
                        } else {
                            action = InertKeyAction.PASS;
                        }
                        if (action == InertKeyAction.CONSUME_INERT) {
                            return true;
                        }
                    }
                    // Enter (66) clicks the item before any paging logic; DPAD_CENTER does the
                    // same further down.
                    if (keyCode == 66) {
                        view.performClick();
                        return true;
                    }
                    // Read once, so every branch cancels and reposts the same pageRunnable on the
                    // same handler.
                    Handler handler = fragment.handler;
                    Runnable runnable = fragment.pageRunnable;
                    switch (keyCode) {
                        // DPAD_UP pages only from the first item (position 0); elsewhere false
                        // lets the list move focus itself. At position 0 the key is consumed even
                        // when the move is blocked.
                        case 19:
                            if (position != 0) {
                                return false;
                            }
                            // On a remote page the key is ignored while a move or a load is
                            // pending, and on page 1, since previousPage must be at least 1.
                            if (fragment.remotePage) {
                                if (!fragment.navigationInProgress && !fragment.pendingLoad) {
                                    int previousPage = fragment.currentPage - 1;
                                    if (previousPage >= 1) {
                                        fragment.navigationInProgress = true;
                                        handler.removeCallbacks(runnable);
                                        // pageSize * (currentPage - 2) is where the previous page
                                        // starts. With pageSize 20 and currentPage 3, page 2
                                        // starts at 20: with 35 local items it is served locally,
                                        // and with 20 or fewer it is fetched.
                                        if (fragment.pageSize() * (fragment.currentPage - 2) < fragment.localItems.size()) {
                                            fragment.remotePage = false;
                                            fragment.currentPage = previousPage;
                                            AppLog.logger.log(androidx.recyclerview.widget.f_2.c("VodRowViewFragment: UP from remote page - prev page ", previousPage, " in local data"));
                                            VodRowViewFragment.navigatePage(fragment, false, true, 1);
                                        } else {
                                            // On the fetch path currentPage and remotePage stay
                                            // unchanged. fetchingFromApi is set, pageRunnable gets
                                            // the longer 2400 ms delay, and loadPage is asked for
                                            // previousPage at the current page size.
                                            fragment.fetchingFromApi = true;
                                            handler.postDelayed(runnable, 2400L);
                                            AppLog.logger.log(androidx.recyclerview.widget.f_2.c("VodRowViewFragment: UP from remote page - fetching page ", previousPage, " from API"));
                                            VodViewModel viewModel = fragment.vodViewModel;
                                            if (viewModel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                                                throw null;
                                            }
                                            viewModel.loadPage(previousPage, fragment.pageSize());
                                        }
                                    }
                                }
                            } else if (fragment.currentPage > 1) {
                                if (fragment.navigationInProgress) {
                                    AppLog.logger.log("VodRowViewFragment: goToPreviousPage blocked - navigation in progress");
                                } else {
                                    if (fragment.remotePage) {
                                        fragment.remotePage = false;
                                    }
                                    if (fragment.currentPage > 1) {
                                        fragment.navigationInProgress = true;
                                        handler.removeCallbacks(runnable);
                                        handler.postDelayed(runnable, 800L);
                                        fragment.currentPage--;
                                        VodRowViewFragment.navigatePage(fragment, false, true, 1);
                                    }
                                }
                            } else {
                                // On page 1 in local mode, Up leaves the list for the search
                                // field.
                                View searchEditText = fragment.searchEditText;
                                if (searchEditText == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                                    throw null;
                                }
                                searchEditText.requestFocus();
                            }
                            return true;
                        // DPAD_DOWN pages only from position lastIndex or beyond; earlier
                        // positions return false so the list moves focus.
                        case 20:
                            if (position < lastIndex) {
                                return false;
                            }
                            // On a remote page the key is ignored while a move or a load is
                            // pending.
                            if (fragment.remotePage) {
                                if (!fragment.navigationInProgress && !fragment.pendingLoad) {
                                    int totalItems = fragment.totalItems;
                                    // This is ceiling division: totalItems 45 and pageSize 20 give
                                    // (20 + 45 - 1) / 20 = 3 pages. pageSize() must be nonzero, or
                                    // the division throws ArithmeticException.
                                    int pageCount = ((fragment.pageSize() + totalItems) - 1) / fragment.pageSize();
                                    // On or past the last page the view wraps to page 1 in local
                                    // mode, without cancelling or posting pageRunnable.
                                    if (fragment.currentPage >= pageCount) {
                                        fragment.remotePage = false;
                                        fragment.navigationInProgress = true;
                                        fragment.currentPage = 1;
                                        AppLog.logger.log("VodRowViewFragment: DOWN from last remote page - wrap to page 1");
                                        VodRowViewFragment.navigatePage(fragment, true, false, 2);
                                    } else {
                                        fragment.navigationInProgress = true;
                                        handler.removeCallbacks(runnable);
                                        int nextPage = fragment.currentPage + 1;
                                        // pageSize * currentPage is where the next page starts:
                                        // pageSize 20, currentPage 2 and 45 local items give 40 <
                                        // 45, so page 3 is served locally.
                                        if (fragment.pageSize() * fragment.currentPage < fragment.localItems.size()) {
                                            fragment.remotePage = false;
                                            fragment.currentPage = nextPage;
                                            AppLog.logger.log(androidx.recyclerview.widget.f_2.c("VodRowViewFragment: DOWN from remote page - next page ", nextPage, " in local data"));
                                            VodRowViewFragment.navigatePage(fragment, true, false, 2);
                                        } else {
                                            // Otherwise nextPage is fetched as in the Up case,
                                            // with currentPage left unchanged.
                                            fragment.fetchingFromApi = true;
                                            handler.postDelayed(runnable, 2400L);
                                            AppLog.logger.log(androidx.recyclerview.widget.f_2.c("VodRowViewFragment: DOWN from remote page - fetching page ", nextPage, " from API"));
                                            VodViewModel viewModel = fragment.vodViewModel;
                                            if (viewModel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                                                throw null;
                                            }
                                            viewModel.loadPage(nextPage, fragment.pageSize());
                                        }
                                    }
                                }
                            } else if (fragment.navigationInProgress) {
                                AppLog.logger.log("VodRowViewFragment: goToNextPage blocked - navigation in progress");
                            } else {
                                // Unlike remote mode, reaching the last page here does nothing:
                                // there is no wrap and no load.
                                int totalItems = fragment.totalItems;
                                int pageCount = ((fragment.pageSize() + totalItems) - 1) / fragment.pageSize();
                                if (fragment.currentPage < pageCount) {
                                    // When the next page is already in localItems, the view
                                    // advances with an 800 ms pageRunnable.
                                    if (fragment.pageSize() * fragment.currentPage < fragment.localItems.size()) {
                                        fragment.navigationInProgress = true;
                                        handler.removeCallbacks(runnable);
                                        handler.postDelayed(runnable, 800L);
                                        fragment.currentPage++;
                                        VodRowViewFragment.navigatePage(fragment, true, false, 2);
                                    } else if (fragment.localItems.size() < fragment.totalItems) {
                                        boolean hasMore;
                                        if (fragment.searchActive) {
                                            VodViewModel searchViewModel = fragment.vodViewModel;
                                            if (searchViewModel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                                                throw null;
                                            }
                                            hasMore = searchViewModel.hasMoreSearchPages;
                                        } else {
                                            VodViewModel pageViewModel = fragment.vodViewModel;
                                            if (pageViewModel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                                                throw null;
                                            }
                                            hasMore = pageViewModel.hasMorePages;
                                        }
                                        // Only data is requested here: currentPage is not
                                        // advanced, and loadRequested is set instead.
                                        if (hasMore) {
                                            AppLog.logger.log("VodRowViewFragment: Loading more data for page " + (fragment.currentPage + 1));
                                            fragment.navigationInProgress = true;
                                            handler.removeCallbacks(runnable);
                                            handler.postDelayed(runnable, 800L);
                                            fragment.loadRequested = true;
                                            if (fragment.searchActive) {
                                                VodViewModel searchViewModel = fragment.vodViewModel;
                                                if (searchViewModel == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                                                    throw null;
                                                }
                                                searchViewModel.loadNextSearchPage();
                                            } else {
                                                VodViewModel pageViewModel = fragment.vodViewModel;
                                                if (pageViewModel == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                                                    throw null;
                                                }
                                                pageViewModel.loadNextPage();
                                            }
                                        } else {
                                            AppLog.logger.log("VodRowViewFragment: No more server pages available, skipping load");
                                        }
                                    }
                                }
                            }
                            // Down from the last item is consumed whatever happened above.
                            return true;
                        // DPAD_LEFT finishes the host activity in picking mode. Otherwise it
                        // cancels the pending focus restore, clears the detail, and posts
                        // FragmentPostTask to the category list, so the task runs after this key
                        // event completes.
                        case 21:
                            if (fragment.pickingMode) {
                                Activity activity = fragment.getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                            } else {
                                FocusRestoreRunnable focusRestoreRunnable = fragment.focusRestoreRunnable;
                                if (focusRestoreRunnable != null) {
                                    fragment.uiHandler.removeCallbacks(focusRestoreRunnable);
                                }
                                fragment.clearDetail();
                                View categoryList = fragment.categoryList;
                                if (categoryList == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                    throw null;
                                }
                                categoryList.post(new FragmentPostTask(3, fragment));
                            }
                            return true;
                        case 22:
                            // DPAD_RIGHT enters the detail panel only when it is visible and an
                            // item is selected; otherwise false lets the system choose the next
                            // focus.
                            View detailPanel = fragment.detailPanel;
                            if (detailPanel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("detailPanel");
                                throw null;
                            }
                            if (detailPanel.getVisibility() != 0 || fragment.selectedItem == null) {
                                return false;
                            }
                            // Picking mode targets the favourite button and normal mode the play
                            // button; either one must be initialised.
                            if (fragment.pickingMode) {
                                View favoriteButton = fragment.favoriteButton;
                                if (favoriteButton != null) {
                                    favoriteButton.requestFocus();
                                    return true;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("favoriteButton");
                                throw null;
                            }
                            View playButton = fragment.playButton;
                            if (playButton != null) {
                                playButton.requestFocus();
                                return true;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("playButton");
                            throw null;
                        // DPAD_CENTER clicks the item, matching Enter above.
                        case 23:
                            view.performClick();
                            return true;
                        // Other keys are not consumed.
                        default:
                            return false;
                    }
                }
                // Key-up events are not consumed.
                return false;
        }
    }
}
