/*
 * Handles D-pad and enter keys for three focus areas of VodRowViewFragment, picked by the action
 * code: code 0 for the view toggle, code 1 for the picking control, and any other code for rows of
 * the category sidebar. Each branch acts only on key-down events and returns false for key-up
 * events and for unhandled keys, leaving those to default focus handling. Returning true consumes
 * the key, so the explicit requestFocus calls here replace the framework's own focus search for
 * the keys they handle.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class KeyHandler implements View.OnKeyListener {
    public final int action;
    public final VodRowViewFragment fragment;

    public KeyHandler(int action, VodRowViewFragment vodRowViewFragment) {
        this.action = action;
        this.fragment = vodRowViewFragment;
    }

    // Key codes: 19 up, 20 down, 21 left, 22 right, 23 center, 66 enter
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int action = this.action;
        // handled stays true throughout; every branch that acts on a key returns it, and the rest
        // return false.
        boolean handled = true;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        switch (action) {
            case 0: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // 0 is KeyEvent.ACTION_DOWN, so held-key repeats still act here while key-up
                // events pass through unconsumed.
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                // Enter (66) skips the switch and falls through to activateViewToggle, the same as
                // center (23), which breaks out of it.
                if (keyCode != 66) {
                    switch (keyCode) {
                        case 20:
                            vodRowViewFragment.focusContent();
                            return handled;
                        case 21: {
                            // Left from the view toggle goes to the search field and right goes to
                            // the picking control, giving the focus order search, toggle, picking
                            // for left and right.
                            View searchEditText = vodRowViewFragment.searchEditText;
                            if (searchEditText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                                throw null;
                            }
                            searchEditText.requestFocus();
                            return handled;
                        }
                        case 22: {
                            View pickingContainer = vodRowViewFragment.pickingContainer;
                            if (pickingContainer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pickingContainer");
                                throw null;
                            }
                            pickingContainer.requestFocus();
                            return handled;
                        }
                        case 23:
                            break;
                        default:
                            return false;
                    }
                }
                vodRowViewFragment.activateViewToggle();
                return handled;
            }
            case 1: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                if (keyCode != 66) {
                    switch (keyCode) {
                        case 20:
                            vodRowViewFragment.focusContent();
                            return handled;
                        case 21: {
                            // When the view toggle is hidden, left skips it and lands on the
                            // search field, so focus is not sent to the hidden toggle.
                            if (vodRowViewFragment.viewToggleHidden) {
                                View searchEditText = vodRowViewFragment.searchEditText;
                                if (searchEditText == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                                    throw null;
                                }
                                searchEditText.requestFocus();
                                return handled;
                            }
                            View viewToggleContainer = vodRowViewFragment.viewToggleContainer;
                            if (viewToggleContainer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewToggleContainer");
                                throw null;
                            }
                            viewToggleContainer.requestFocus();
                            return handled;
                        }
                        case 22: {
                            // Right from the picking control moves to filterContainer, the next
                            // control after it.
                            View filterContainer = vodRowViewFragment.filterContainer;
                            if (filterContainer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("filterContainer");
                                throw null;
                            }
                            filterContainer.requestFocus();
                            return handled;
                        }
                        case 23:
                            break;
                        default:
                            return false;
                    }
                }
                vodRowViewFragment.activatePicking();
                return handled;
            }
            // Sidebar branch: view is the focused category row, and its adapter position decides
            // what up and enter do.
            default: {
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                // Up only leaves the sidebar from its first row; on other rows false lets default
                // focus search move to the row above.
                if (keyCode != 19) {
                    if (keyCode != 23 && keyCode != 66) {
                        if (keyCode != 22) {
                            return false;
                        }
                        i5.a_2.a.a("VodRowViewFragment: RIGHT on sidebar - navigating to list");
                        int i2 = VodRowViewFragment.TAG_ID;
                        vodRowViewFragment.focusContent();
                        return handled;
                    }
                    RecyclerView recyclerView = vodRowViewFragment.categoryList;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                        throw null;
                    }
                    // Enter on a row that is not bound (position -1) or lies past the end of
                    // categoryItems is consumed but does nothing.
                    int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                    if (childAdapterPosition != -1 && childAdapterPosition < vodRowViewFragment.categoryItems.size()) {
                        i5.a_2.a.a("VodRowViewFragment: ENTER on category " + childAdapterPosition);
                        // categorySelectedByKey is set before selectCategory, so that call can see
                        // the selection came from a key press; VodListObserver clears it when a
                        // paged result arrives.
                        vodRowViewFragment.categorySelectedByKey = true;
                        vodRowViewFragment.selectCategory(childAdapterPosition);
                    }
                    return handled;
                }
                RecyclerView recyclerView2 = vodRowViewFragment.categoryList;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                if (recyclerView2.getChildAdapterPosition(view) == 0) {
                    View view2 = vodRowViewFragment.searchEditText;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                        throw null;
                    }
                    view2.requestFocus();
                    return handled;
                }
                return false;
            }
        }
    }
}
