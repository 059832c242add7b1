/*
 * Debounces search input for VodRowViewFragment. Each text change trims the text and toggles the
 * clear button. It then replaces any pending search task on searchHandler with a new
 * ListFocusRunnable carrying that text, posted 500 ms ahead. Only afterTextChanged acts; the other
 * two callbacks do nothing.
 */
package app.vod.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchTextWatcher implements TextWatcher {

    public final VodRowViewFragment fragment;

    public SearchTextWatcher(VodRowViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String text;
        String string;
        // A null Editable gives an empty string, and surrounding whitespace is dropped, so text of
        // only spaces also becomes empty.
        if (editable == null || (text = editable.toString()) == null || (string = StringsKt.trim(text).toString()) == null) {
            string = "";
        }
        VodRowViewFragment fragment = this.fragment;
        View view = fragment.searchClearButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchClearButton");
            throw null;
        }
        // The clear button is visible (0) only for non-empty trimmed text and gone (8) otherwise.
        view.setVisibility(string.length() > 0 ? 0 : 8);
        // Typing a, b and c within 500 ms of each other cancels the first two tasks, leaving one
        // search for "abc".
        Runnable runnable = fragment.searchRunnable;
        if (runnable != null) {
            fragment.searchHandler.removeCallbacks(runnable);
        }
        // Debounce: run the search only after typing pauses.
        ListFocusRunnable task = new ListFocusRunnable(fragment, string, 1);
        fragment.searchRunnable = task;
        fragment.searchHandler.postDelayed(task, 500L);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
