/*
 * Routes key events from a single listener class into ten behaviours, chosen by `caseIndex`, each
 * acting on a `target` of a specific type. Most branches respond only to the confirm keys (23
 * DPAD_CENTER, 66 ENTER) or to D-pad arrows, and most filter on action 0 (ACTION_DOWN) or 1
 * (ACTION_UP). The largest branch moves focus around a VOD grid. It first matches laid-out item
 * geometry to find the nearest row, then falls back to walking adapter positions by span index
 * when that row is not on screen. Returning true consumes the event. Returning false lets the
 * view's default handling run.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.AudioTrack;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import java.util.List;

import beldatix.BeldaTixFragment;
import beldatix.AudioTrackAdapter;
import beldatix.FocusOnLayoutListener;
import app.function.NullaryFunction;
import app.grid.VodGridAdapter;
import app.playback.ExoPlayerPlaybackFragment;
import app.playback.LibVlcPlaybackFragment;
import app.settings.SettingsFragment;
import app.vod.ui.CategoryFragment;
import app.vod.ui.FilterListAdapter;
import app.vod.ui.FocusRestoreRunnable2;
import app.vod.ui.VodGridFragment;
import app.vod.ui.VodRowViewFragment;
import app.log.AppLog;
import app.text.Strings;

public final class OnKeyRouter implements android.view.View.OnKeyListener {
    /**
     * Index 0–8 picks a dedicated branch. Any other value reaches the default branch, which calls
     * a NullaryFunction.
     */
    public final int caseIndex;
    /**
     * Its runtime type must match what the selected branch casts to. A mismatch throws
     * ClassCastException when the key event arrives.
     */
    public final Object target;

    public OnKeyRouter(int caseIndex, Object obj) {
        this.caseIndex = caseIndex;
        this.target = obj;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int caseIndex = this.caseIndex;
        Object target = this.target;
        // Stays false for the whole call. Only the default branch returns it, when a key is not a
        // confirm press.
        boolean handled = false;
        switch (caseIndex) {
            case 0:
                ActivationActivity activationActivity = (ActivationActivity) target;
                int activationMarker = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                // A confirm key (DPAD_CENTER or ENTER) is consumed on both press and release, so
                // neither half reaches the default handler.
                if (keyCode == 23 || keyCode == 66) {
                    // Submitting only on ACTION_UP gives one submit per physical press, even
                    // though the ACTION_DOWN is also swallowed.
                    if (keyEvent.getAction() == 1) {
                        activationActivity.submitCode();
                    }
                    return true;
                }
                return false;
            case 1:
                Dialog dialog = (Dialog) target;
                int dialogMarker = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                if (keyCode == 23 || keyCode == 66) {
                    if (keyEvent.getAction() == 1) {
                        // Same pattern as branch 0: dismiss on release, and consume both halves of
                        // the confirm key.
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            case 2:
                ForceUpdateHelper activationCodeController = (ForceUpdateHelper) target;
                Intrinsics.checkNotNullParameter(activationCodeController, "this$0");
                if (keyCode == 23 || keyCode == 66) {
                    // Acts on ACTION_DOWN with repeat count 0 only. Holding the key generates
                    // repeated downs, and those are consumed without running the action again.
                    if (keyEvent.getAction() == 0 && keyEvent.getRepeatCount() == 0) {
                        activationCodeController.runIdleAction();
                    }
                    return true;
                }
                return false;
            case 3:
                BeldaTixFragment beldaTixFragment = (BeldaTixFragment) target;
                int beldaTixMarker = 0;
                Intrinsics.checkNotNullParameter(beldaTixFragment, "this$0");
                // Only a LEFT press (21, ACTION_DOWN) while the fragment shows tracks is handled
                // here. Every other case falls through to return false.
                if (keyCode == 21 && keyEvent.getAction() == 0 && beldaTixFragment.contentType == BeldaTixFragment.ContentType.TRACKS) {
                    AudioTrackAdapter audioTrackAdapter = beldaTixFragment.trackAdapter;
                    if (audioTrackAdapter != null) {
                        // Position of the current track in the list, or -1
                        String currentTrackId = audioTrackAdapter.activeTrackId;
                        int activeIndex = -1;
                        if (currentTrackId != null) {
                            List<AudioTrack> currentList = audioTrackAdapter.getCurrentList();
                            Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                            int trackIndex = 0;
                            // Linear scan over the adapter's current list. If several tracks share
                            // the active id, the first index wins.
                            for (AudioTrack track : currentList) {
                                if (Intrinsics.areEqual(track.getId(), currentTrackId)) {
                                    activeIndex = trackIndex;
                                    break;
                                }
                                trackIndex++;
                            }
                        }
                        // A null active id, or an id absent from the list, leaves activeIndex at
                        // -1. The branch then returns false and LEFT gets default handling.
                        if (activeIndex >= 0) {
                            RecyclerView recyclerView = beldaTixFragment.contentRecycler;
                            if (recyclerView != null) {
                                recyclerView.scrollToPosition(activeIndex);
                                View contentView = beldaTixFragment.contentRecycler;
                                if (contentView != null) {
                                    // The focus request is deferred to a global layout listener,
                                    // because the item at activeIndex may not be laid out until
                                    // the scroll's layout pass completes.
                                    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new FocusOnLayoutListener(beldaTixFragment, activeIndex));
                                    return true;
                                }
                                // A null recycler here, or a null adapter below, throws
                                // UninitializedPropertyAccessException naming the field instead of
                                // returning.
                                Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("trackAdapter");
                        throw null;
                    }
                }
                return false;
            case 4:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = (ExoPlayerPlaybackFragment) target;
                int exoMarker = 0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
                // Fails with an exception for a null event before delegating. The fragment's
                // handleKeyEvent result decides whether the key is consumed.
                Intrinsics.checkNotNull(keyEvent);
                return exoPlayerPlaybackFragment.handleKeyEvent(keyEvent);
            case 5:
                LibVlcPlaybackFragment libVlcPlaybackFragment = (LibVlcPlaybackFragment) target;
                int vlcMarker = 0;
                Intrinsics.checkNotNullParameter(libVlcPlaybackFragment, "this$0");
                // Only ACTION_DOWN is examined, so key releases always return false from this
                // branch.
                if (keyEvent.getAction() == 0) {
                    switch (keyCode) {
                        case 4:
                            // BACK (4) leaves sync editing with false. Outside edit mode it
                            // returns false, so BACK keeps its usual behaviour.
                            if (libVlcPlaybackFragment.syncEditMode) {
                                libVlcPlaybackFragment.exitSubtitleSyncEdit(false);
                                return true;
                            }
                            return false;
                        case 21:
                            if (libVlcPlaybackFragment.syncEditMode) {
                                // LEFT/RIGHT shift the subtitle offset by -50/+50 per press, and
                                // only while in edit mode. Otherwise the arrows are left to
                                // default focus handling.
                                libVlcPlaybackFragment.adjustSubtitleSync(-50);
                                return true;
                            }
                            return false;
                        case 22:
                            if (libVlcPlaybackFragment.syncEditMode) {
                                libVlcPlaybackFragment.adjustSubtitleSync(50);
                                return true;
                            }
                            return false;
                        case 23:
                        case 66:
                            // Confirm toggles the mode: while editing it exits with true,
                            // otherwise it enters edit mode. Either way the key is consumed.
                            if (libVlcPlaybackFragment.syncEditMode) {
                                libVlcPlaybackFragment.exitSubtitleSyncEdit(true);
                            } else {
                                libVlcPlaybackFragment.syncEditMode = true;
                                // Saves the offset from before any adjustment, so the edit session
                                // starts with a copy of the value in effect when editing began.
                                libVlcPlaybackFragment.originalSubtitleOffset = libVlcPlaybackFragment.subtitleOffset;
                                libVlcPlaybackFragment.updateSubtitleSyncLabel();
                                libVlcPlaybackFragment.showOverlayMessage("Subtitle Sync: Use ◄/► to adjust, OK to confirm");
                                AppLog.INSTANCE.d("LibVlcPlaybackFragment: Entered Subtitle Sync edit mode");
                            }
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
            case 6:
                LinearLayout linearLayout = (LinearLayout) target;
                int settingsMarker = SettingsFragment.INIT_MARKER;
                Intrinsics.checkNotNullParameter(linearLayout, "$rootLayout");
                // UP on key down jumps focus to the captured root layout and is consumed.
                // Everything else, including the release, is not handled.
                if (keyEvent.getAction() == 0 && keyCode == 19) {
                    linearLayout.requestFocus();
                    return true;
                }
                return false;
            case 7:
                CategoryFragment categoryFragment = (CategoryFragment) target;
                int categoryMarker = 0;
                Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
                if (keyEvent.getAction() == 0) {
                    // On key down: UP goes to the tab bar, DOWN to a result list, RIGHT to the
                    // search clear button. Any other key returns false.
                    if (keyCode != 19) {
                        if (keyCode != 20) {
                            if (keyCode == 22) {
                                View clearButton = categoryFragment.searchClearButton;
                                if (clearButton != null) {
                                    // Visibility 0 is View.VISIBLE. A hidden clear button gets no
                                    // focus, yet RIGHT is still consumed by the return true below.
                                    if (clearButton.getVisibility() == 0) {
                                        View clearButtonToFocus = categoryFragment.searchClearButton;
                                        if (clearButtonToFocus != null) {
                                            clearButtonToFocus.requestFocus();
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("searchClearButton");
                                            throw null;
                                        }
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("searchClearButton");
                                    throw null;
                                }
                            } else {
                                return false;
                            }
                        } else if (categoryFragment.hasPersonResults && (!categoryFragment.personResults.isEmpty())) {
                            FilterListAdapter personAdapter = categoryFragment.personAdapter;
                            if (personAdapter != null) {
                                RecyclerView personList = categoryFragment.personList;
                                if (personList != null) {
                                    // Scrolls the chosen list to its current entry before marking
                                    // the section as selected.
                                    personAdapter.scrollToCurrent(personList);
                                    categoryFragment.selectSection(CategoryFragment.BrowseSection.PERSON);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("personList");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("personAdapter");
                                throw null;
                            }
                        } else {
                            FilterListAdapter categoryAdapter = categoryFragment.categoryAdapter;
                            if (categoryAdapter != null) {
                                RecyclerView categoryList = categoryFragment.categoryList;
                                if (categoryList != null) {
                                    categoryAdapter.scrollToCurrent(categoryList);
                                    categoryFragment.selectSection(CategoryFragment.BrowseSection.CATEGORY);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                                throw null;
                            }
                        }
                    } else {
                        View tabActor = categoryFragment.tabActor;
                        if (tabActor != null) {
                            tabActor.requestFocus();
                            categoryFragment.selectSection(CategoryFragment.BrowseSection.TABS);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tabActor");
                            throw null;
                        }
                    }
                    // Reached after any of UP, DOWN or RIGHT, so all three are consumed even when
                    // RIGHT finds the clear button hidden.
                    return true;
                }
                return false;
            case 8:
                VodGridFragment vodGridFragment = (VodGridFragment) target;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                // Grid navigation handles key down only. The release returns false at the end of
                // this branch.
                if (keyEvent.getAction() == 0) {
                    RecyclerView grid = vodGridFragment.moviesGrid;
                    if (grid != null) {
                        // The focused item's adapter position. It is -1 (RecyclerView.NO_POSITION)
                        // when the view is not bound to an adapter position.
                        int childAdapterPosition = grid.getChildAdapterPosition(view);
                        RecyclerView gridForLayout = vodGridFragment.moviesGrid;
                        if (gridForLayout != null) {
                            RecyclerView.LayoutManager layoutManager = gridForLayout.getLayoutManager();
                            // Navigation needs span information. Without a GridLayoutManager or an
                            // adapter the event is not handled, and the default focus search runs.
                            GridLayoutManager gridLayoutManager = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
                            if (gridLayoutManager == null) {
                                return false;
                            }
                            VodGridAdapter vodGridAdapter = vodGridFragment.adapter;
                            if (vodGridAdapter == null) {
                                return false;
                            }
                            int spanCount = gridLayoutManager.getSpanCount();
                            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                            // Column of the focused item within its row. For example, spanCount 3
                            // with single-span items and no headers gives position 4 column 1.
                            int column = spanSizeLookup.getSpanIndex(childAdapterPosition, spanCount);
                            switch (keyCode) {
                                case 19:
                                    AppLog.INSTANCE.d(android.support.v4.media.session.c_2.a("VodGridFragment: UP at pos=", childAdapterPosition, ", column=", column));
                                    int top = view.getTop();
                                    // Horizontal center of the focused item, used to pick the item
                                    // directly above. Example: left 300, width 200 gives 400.
                                    int centerX = view.getLeft() + (view.getWidth() / 2);
                                    ViewGroup gridGroup = vodGridFragment.moviesGrid;
                                    if (gridGroup != null) {
                                        int childCount = gridGroup.getChildCount();
                                        // Among laid-out items in the nearest row above, find the one closest to
                                        // this item's horizontal center and the leftmost one
                                        int bestBottom = 0;
                                        int closestPosition = -1;
                                        int closestDistance = 0;
                                        int leftmostPosition = -1;
                                        int leftmostLeft = 0;
                                        int childIndex = 0;
                                        while (childIndex < childCount) {
                                            ViewGroup childParent = vodGridFragment.moviesGrid;
                                            if (childParent != null) {
                                                View childAt = childParent.getChildAt(childIndex);
                                                RecyclerView childGrid = vodGridFragment.moviesGrid;
                                                if (childGrid != null) {
                                                    int childPosition = childGrid.getChildAdapterPosition(childAt);
                                                    // Candidates must have a valid position, be neither
                                                    // header nor footer, and lie entirely above the
                                                    // focused item (bottom at or above its top).
                                                    if (childPosition != -1 && !vodGridAdapter.isHeaderAt(childPosition) && !vodGridAdapter.isFooterAt(childPosition) && childAt.getBottom() <= top) {
                                                        // A larger bottom means a row nearer to the focused
                                                        // item. The best candidates reset, so only items
                                                        // from the nearest row above compete.
                                                        if (childAt.getBottom() > bestBottom) {
                                                            bestBottom = childAt.getBottom();
                                                            closestDistance = Integer.MAX_VALUE;
                                                            leftmostLeft = Integer.MAX_VALUE;
                                                            closestPosition = -1;
                                                            leftmostPosition = -1;
                                                        }
                                                        if (childAt.getBottom() == bestBottom) {
                                                            // Distance between centers. With centerX 400, items
                                                            // at left 0, 220 and 440 (width 200) give distances
                                                            // 300, 80 and 140, so position of left 220 wins.
                                                            int distance = Math.abs((childAt.getWidth() / 2) + childAt.getLeft() - centerX);
                                                            if (distance < closestDistance) {
                                                                closestPosition = childPosition;
                                                                closestDistance = distance;
                                                            }
                                                            if (childAt.getLeft() < leftmostLeft) {
                                                                leftmostPosition = childPosition;
                                                                leftmostLeft = childAt.getLeft();
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                                                throw null;
                                            }
                                            childIndex++;
                                        }
                                        // Geometry match first. Any candidate in the nearest row
                                        // gets a finite distance, so closestPosition is set
                                        // whenever a row above is laid out.
                                        if (closestPosition >= 0) {
                                            AppLog.INSTANCE.d(Strings.concat("VodGridFragment: UP - coordinate: focusing ", closestPosition));
                                            VodGridFragment.focusAt(vodGridFragment, closestPosition);
                                            return true;
                                        } else if (leftmostPosition >= 0) {
                                            AppLog.INSTANCE.d(Strings.concat("VodGridFragment: UP - coordinate: first item ", leftmostPosition));
                                            VodGridFragment.focusAt(vodGridFragment, leftmostPosition);
                                            return true;
                                        } else {
                                            // Walk adapter positions backwards to the start of the previous row
                                            int fallbackPosition = childAdapterPosition - 1;
                                            // If the focused item starts its row, the previous
                                            // position already belongs to the row above. Otherwise
                                            // the walk must pass this row's column-0 item first.
                                            int reachedRowStart = column == 0 ? 1 : 0;
                                            int rowCandidate = -1;
                                            boolean crossedHeader = false;
                                            while (true) {
                                                if (fallbackPosition >= 0) {
                                                    // Headers and footers are stepped over. Crossing one
                                                    // means the walk has left the current row.
                                                    if (vodGridAdapter.isHeaderAt(fallbackPosition) || vodGridAdapter.isFooterAt(fallbackPosition)) {
                                                        fallbackPosition--;
                                                        crossedHeader = true;
                                                    } else {
                                                        int candidateColumn = spanSizeLookup.getSpanIndex(fallbackPosition, spanCount);
                                                        // Once in the row above, reaching its column-0 item
                                                        // ends the walk there. Non-zero columns are
                                                        // remembered in case position 0 is passed first.
                                                        if (crossedHeader || reachedRowStart != 0) {
                                                            if (candidateColumn == 0) {
                                                                break;
                                                            }
                                                            rowCandidate = fallbackPosition;
                                                        }
                                                        // A column-0 item met before entering the row above
                                                        // marks the start of the current row. Trace,
                                                        // spanCount 3, focus at 4: 3 sets this flag, 2 and 1
                                                        // are recorded, 0 breaks, and focus goes to 0.
                                                        if (candidateColumn == 0) {
                                                            reachedRowStart = 1;
                                                        }
                                                        fallbackPosition--;
                                                    }
                                                } else {
                                                    // Ran past position 0: the last remembered item is
                                                    // used, or -1 when no row above exists. For example,
                                                    // focus at 1 only passes 0, the start of its own
                                                    // row.
                                                    fallbackPosition = rowCandidate;
                                                    break;
                                                }
                                            }
                                            if (fallbackPosition >= 0) {
                                                AppLog.INSTANCE.d(Strings.concat("VodGridFragment: UP - fallback: ", fallbackPosition));
                                                VodGridFragment.focusAt(vodGridFragment, fallbackPosition);
                                            } else if (childAdapterPosition != -1) {
                                                AppLog.INSTANCE.d("VodGridFragment: UP at top of grid - focusing search bar");
                                                VodGridFragment.focusSearchBar(vodGridFragment);
                                            }
                                            return true;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                                        throw null;
                                    }
                                case 20:
                                    AppLog.INSTANCE.d(android.support.v4.media.session.c_2.a("VodGridFragment: DOWN at pos=", childAdapterPosition, ", column=", column));
                                    // Mirrors UP: the bottom edge and center of the focused item
                                    // locate the nearest row below.
                                    int bottom = view.getBottom();
                                    int downCenterX = view.getLeft() + (view.getWidth() / 2);
                                    ViewGroup downGridGroup = vodGridFragment.moviesGrid;
                                    if (downGridGroup != null) {
                                        int downChildCount = downGridGroup.getChildCount();
                                        // Among laid-out items in the nearest row below, find the one closest to
                                        // this item's horizontal center and the leftmost one
                                        int downClosestDistance = 0;
                                        int downLeftmostLeft = 0;
                                        int bestTop = Integer.MAX_VALUE;
                                        int downClosestPosition = -1;
                                        int downLeftmostPosition = -1;
                                        for (int downChildIndex = 0; downChildIndex < downChildCount; downChildIndex++) {
                                            ViewGroup downChildParent = vodGridFragment.moviesGrid;
                                            if (downChildParent != null) {
                                                View downChild = downChildParent.getChildAt(downChildIndex);
                                                RecyclerView downChildGrid = vodGridFragment.moviesGrid;
                                                if (downChildGrid != null) {
                                                    int downChildPosition = downChildGrid.getChildAdapterPosition(downChild);
                                                    // Candidates lie entirely below the focused item. A
                                                    // smaller top marks a nearer row, and finding one
                                                    // resets the best picks.
                                                    if (downChildPosition != -1 && !vodGridAdapter.isHeaderAt(downChildPosition) && !vodGridAdapter.isFooterAt(downChildPosition) && downChild.getTop() >= bottom) {
                                                        if (downChild.getTop() < bestTop) {
                                                            bestTop = downChild.getTop();
                                                            downLeftmostLeft = Integer.MAX_VALUE;
                                                            downClosestDistance = Integer.MAX_VALUE;
                                                            downClosestPosition = -1;
                                                            downLeftmostPosition = -1;
                                                        }
                                                        if (downChild.getTop() == bestTop) {
                                                            int downDistance = Math.abs((downChild.getWidth() / 2) + downChild.getLeft() - downCenterX);
                                                            if (downDistance < downClosestDistance) {
                                                                downClosestPosition = downChildPosition;
                                                                downClosestDistance = downDistance;
                                                            }
                                                            if (downChild.getLeft() < downLeftmostLeft) {
                                                                downLeftmostPosition = downChildPosition;
                                                                downLeftmostLeft = downChild.getLeft();
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                                                throw null;
                                            }
                                        }
                                        // The closest center in the nearest laid-out row below
                                        // wins. The leftmost item is kept as a secondary choice.
                                        if (downClosestPosition >= 0) {
                                            AppLog.INSTANCE.d(Strings.concat("VodGridFragment: DOWN - coordinate: focusing ", downClosestPosition));
                                            VodGridFragment.focusAt(vodGridFragment, downClosestPosition);
                                            return true;
                                        } else if (downLeftmostPosition >= 0) {
                                            AppLog.INSTANCE.d(Strings.concat("VodGridFragment: DOWN - coordinate: first item ", downLeftmostPosition));
                                            VodGridFragment.focusAt(vodGridFragment, downLeftmostPosition);
                                            return true;
                                        } else {
                                            // Walk adapter positions forward to the first item of the next row
                                            int nextPosition = childAdapterPosition + 1;
                                            boolean crossedHeaderDown = false;
                                            boolean inNextRow = false;
                                            int nextRowPosition = -1;
                                            while (true) {
                                                if (nextPosition < vodGridAdapter.getItemCount()) {
                                                    if (vodGridAdapter.isHeaderAt(nextPosition) || vodGridAdapter.isFooterAt(nextPosition)) {
                                                        nextPosition++;
                                                        crossedHeaderDown = true;
                                                    } else {
                                                        int nextColumn = spanSizeLookup.getSpanIndex(nextPosition, spanCount);
                                                        // A new row begins when a header or footer is
                                                        // crossed, or when the span index drops below the
                                                        // previous item's column. `column` is overwritten
                                                        // each step to hold that previous value.
                                                        if (!inNextRow && (crossedHeaderDown || nextColumn < column)) {
                                                            inNextRow = true;
                                                        }
                                                        if (inNextRow) {
                                                            if (nextRowPosition < 0) {
                                                                nextRowPosition = nextPosition;
                                                            }
                                                            // Trace, spanCount 3, focus at 1 (column 1): 2 has
                                                            // column 2, no drop. 3 has column 0 < 2, so it
                                                            // enters the next row, is recorded and breaks. Focus
                                                            // moves to 3.
                                                            if (nextColumn == 0) {
                                                                break;
                                                            }
                                                        }
                                                        nextPosition++;
                                                        column = nextColumn;
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                            if (nextRowPosition >= 0) {
                                                AppLog.INSTANCE.d(Strings.concat("VodGridFragment: DOWN - fallback: ", nextRowPosition));
                                                VodGridFragment.focusAt(vodGridFragment, nextRowPosition);
                                                return true;
                                            }
                                            // Reached the end of the adapter without a row change.
                                            // DOWN is still consumed below, so focus stays on the
                                            // last row.
                                            AppLog.INSTANCE.d("VodGridFragment: DOWN blocked - no next row");
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                                        throw null;
                                    }
                                    return true;
                                case 21:
                                    AppLog.INSTANCE.d(android.support.v4.media.session.c_2.a("VodGridFragment: LEFT at pos=", childAdapterPosition, ", column=", column));
                                    // LEFT from the first column hands focus back to the category
                                    // list. The runnable is posted, so it runs after the current
                                    // key event finishes.
                                    if (column == 0) {
                                        View categoryListView = vodGridFragment.categoryList;
                                        if (categoryListView != null) {
                                            categoryListView.post(new FocusRestoreRunnable2(vodGridFragment, 1));
                                            return true;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                        throw null;
                                    }
                                    int previousPosition = childAdapterPosition - 1;
                                    // Only headers are skipped here, unlike UP/DOWN which also
                                    // skip footers. If nothing precedes the item, LEFT is consumed
                                    // with no focus change.
                                    while (previousPosition >= 0 && vodGridAdapter.isHeaderAt(previousPosition)) {
                                        previousPosition--;
                                    }
                                    if (previousPosition < 0) {
                                        return true;
                                    }
                                    VodGridFragment.focusAt(vodGridFragment, previousPosition);
                                    return true;
                                case 22:
                                    AppLog.Companion rightLog = AppLog.INSTANCE;
                                    rightLog.d(android.support.v4.media.session.c_2.a("VodGridFragment: RIGHT at pos=", childAdapterPosition, ", column=", column));
                                    // RIGHT from the last column is consumed so focus cannot wrap
                                    // or leave the grid sideways.
                                    if (column >= spanCount - 1) {
                                        rightLog.d("VodGridFragment: RIGHT blocked at last column");
                                        return true;
                                    }
                                    int nextItem = childAdapterPosition + 1;
                                    // Steps past header positions to the next item. Running off
                                    // the end of the adapter consumes RIGHT with no move.
                                    while (nextItem < vodGridAdapter.getItemCount() && vodGridAdapter.isHeaderAt(nextItem)) {
                                        nextItem++;
                                    }
                                    if (nextItem >= vodGridAdapter.getItemCount()) {
                                        return true;
                                    }
                                    VodGridFragment.focusAt(vodGridFragment, nextItem);
                                    return true;
                                default:
                                    return false;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                        throw null;
                    }
                }
                return false;
            case 9:
                VodRowViewFragment vodRowViewFragment = (VodRowViewFragment) target;
                int rowViewMarker = 0;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                if (keyEvent.getAction() == 0) {
                    // UP is swallowed on key down, and on release via the final return, so focus
                    // never leaves the row view upward.
                    if (keyCode == 19) {
                        return true;
                    }
                    if (keyCode == 20) {
                        vodRowViewFragment.handleFocusMove();
                        return true;
                    } else if (keyCode == 22) {
                        // RIGHT goes to the picking container while picking mode is on, otherwise
                        // to the view toggle container. A null target container throws.
                        if (vodRowViewFragment.pickingMode) {
                            View pickingContainer = vodRowViewFragment.pickingContainer;
                            if (pickingContainer != null) {
                                pickingContainer.requestFocus();
                                return true;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("pickingContainer");
                            throw null;
                        }
                        View viewToggleContainer = vodRowViewFragment.viewToggleContainer;
                        if (viewToggleContainer != null) {
                            viewToggleContainer.requestFocus();
                            return true;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("viewToggleContainer");
                        throw null;
                    }
                }
                // Key-down events not handled above land here and return false. Of the releases,
                // only UP's is consumed.
                return keyEvent.getAction() == 1 && keyCode == 19;
            default:
                NullaryFunction onClick = (NullaryFunction) target;
                int clickMarker = 0;
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                // Invokes the stored function once per press, on key down of a confirm key. The
                // release and all other keys return false.
                if (keyEvent.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                    onClick.invoke();
                    return true;
                }
                return handled;
        }
    }
}
