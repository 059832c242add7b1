/*
 * Runs deferred focus corrections on a VodRowViewFragment, chosen by the variant. Variant 0 moves
 * focus to the empty-state retry button, unless the soft keyboard is accepting text or focus
 * already rests outside the empty view while there is content to show. Any other variant focuses
 * the first child of the content list, if there is one. Both variants read the fragment's fields
 * only when run, so they see the state at that moment and not at posting time.
 */
package app.vod.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import kotlin.jvm.internal.Intrinsics;

public final class FocusRunnable implements Runnable {
    public final int variant;
    public final VodRowViewFragment fragment;

    public FocusRunnable(int i, VodRowViewFragment vodRowViewFragment) {
        this.variant = i;
        this.fragment = vodRowViewFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.variant;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        switch (i) {
            case 0:
                int layoutId = VodRowViewFragment.LAYOUT_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                Context context = vodRowViewFragment.getContext();
                // getContext and getActivity can return null for a fragment that is not attached,
                // so each lookup falls back to null instead of failing.
                Object systemService = context != null ? context.getSystemService("input_method") : null;
                InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                boolean z = false;
                // z is true only when an input method exists and is accepting text. In that case
                // variant 0 leaves focus where it is, so typing is not interrupted.
                if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
                    z = true;
                }
                Activity activity = vodRowViewFragment.getActivity();
                View currentFocus = activity != null ? activity.getCurrentFocus() : null;
                RowAdapter rowAdapter = vodRowViewFragment.rowAdapter;
                // A missing adapter counts as an empty list.
                boolean listEmpty = rowAdapter == null || rowAdapter.getItemCount() == 0;
                if (!z) {
                    // When nothing holds focus, the retry button always gets it, provided the
                    // keyboard is idle.
                    if (currentFocus != null) {
                        View view = vodRowViewFragment.emptyView;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                            throw null;
                        }
                        // Focus is kept only when the empty view lacks focus and there is content:
                        // rowItems is non-empty or the adapter has items. Example: a list item
                        // holds focus and rowItems has 3 entries, so the method returns. If focus
                        // sits inside emptyView instead, the retry button takes it.
                        if (!view.hasFocus() && (!vodRowViewFragment.rowItems.isEmpty() || !listEmpty)) {
                            return;
                        }
                    }
                    View view2 = vodRowViewFragment.emptyRetryButton;
                    if (view2 != null) {
                        view2.requestFocus();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("emptyRetryButton");
                        throw null;
                    }
                }
                // The keyboard is active, so nothing changes.
                return;
            default:
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                ViewGroup viewGroup = vodRowViewFragment.contentList;
                if (viewGroup != null) {
                    // An empty list is left alone; it does not throw.
                    if (viewGroup.getChildCount() > 0) {
                        ViewGroup viewGroup2 = vodRowViewFragment.contentList;
                        if (viewGroup2 != null) {
                            // Child 0 is the first child in the group's child order, which may be
                            // null; in that case nothing is focused.
                            View childAt = viewGroup2.getChildAt(0);
                            if (childAt != null) {
                                childAt.requestFocus();
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
        }
    }
}
