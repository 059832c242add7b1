/*
 * Debounces search input for a SearchFragment. After each edit it shows the clear button only when
 * text is present, cancels any search task still waiting, and posts a new b1_2 task carrying the
 * text after searchDelayMillis. The handler, the pendingSearch slot and the delay all belong to
 * the fragment, so each edit replaces the previous edit's task.
 */
package app.vod.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.fragment.app.b1_2;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTextWatcher3 implements TextWatcher {
    public final SearchFragment fragment;

    public SearchTextWatcher3(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String trim;
        boolean z;
        Editable editable2 = editable;
        // A null Editable, or one whose toString is null, counts as empty text. The text is not
        // stripped of whitespace, so a lone space counts as non-empty.
        if (editable2 == null || (trim = editable2.toString()) == null) {
            trim = "";
        }
        SearchFragment searchFragment = this.fragment;
        ImageView imageView = searchFragment.clearButton;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchClearButton");
            throw null;
        }
        if (trim.length() > 0) {
            z = true;
        } else {
            z = false;
        }
        // 0 is VISIBLE and 8 is GONE. Example: typing ab shows the button, and clearing the text
        // hides it.
        imageView.setVisibility(z ? 0 : 8);
        Runnable runnable = searchFragment.pendingSearch;
        if (runnable != null) {
            // Cancelling first means only the last edit in a burst reaches the search. Three
            // characters typed within the delay leave a single pending task.
            searchFragment.handler.removeCallbacks(runnable);
        }
        b1_2 searchRunnable = new b1_2(searchFragment, 6, trim);
        // The task is kept so the next edit can cancel it.
        searchFragment.pendingSearch = searchRunnable;
        Handler handler = searchFragment.handler;
        long j = searchFragment.searchDelayMillis;
        handler.postDelayed(searchRunnable, j);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int before, int count) {
    }
}
