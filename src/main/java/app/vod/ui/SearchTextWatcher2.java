/*
 * Debounces search input on the grid fragment. After each edit, the text is trimmed, and the clear
 * button is shown only when text remains. Any search still waiting on the fragment's handler is
 * cancelled, and a new one for the trimmed text is posted 500 ms later. The fragment's
 * searchRunnable field holds that pending task between edits. The before and on-change callbacks
 * are empty.
 */
package app.vod.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.fragment.DispatchRunnable;
import app.text.StringKt;

public final class SearchTextWatcher2 implements TextWatcher {
    public final VodGridFragment fragment;

    public SearchTextWatcher2(VodGridFragment vodGridFragment) {
        this.fragment = vodGridFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String obj;
        String obj2;
        // A null Editable or null string is treated as empty text. For example, "  ab " becomes
        // "ab" and "   " becomes "".
        if (editable == null || (obj = editable.toString()) == null || (obj2 = StringKt.trim(obj).toString()) == null) {
            obj2 = "";
        }
        VodGridFragment vodGridFragment = this.fragment;
        View view = vodGridFragment.searchClearButton;
        if (view != null) {
            // 0 is VISIBLE and 8 is GONE, so text made only of spaces hides the clear button.
            view.setVisibility(obj2.length() > 0 ? 0 : 8);
            Runnable runnable = vodGridFragment.searchRunnable;
            if (runnable != null) {
                // Cancelling the last posted task means only the final edit in a burst actually
                // runs a search.
                vodGridFragment.handler.removeCallbacks(runnable);
            }
            // Debounce: run the search 500 ms after the last change
            DispatchRunnable dispatchRunnable = new DispatchRunnable(vodGridFragment, 9, obj2);
            // The new task is stored before it is posted, so the next edit can cancel it.
            vodGridFragment.searchRunnable = dispatchRunnable;
            vodGridFragment.handler.postDelayed(dispatchRunnable, 500L);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchClearButton");
        throw null;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
