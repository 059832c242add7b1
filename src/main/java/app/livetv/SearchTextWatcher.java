/*
 * Debounces the channel search box: after each edit the clear button is shown for a non-empty
 * query and hidden for an empty one, any search still pending on searchHandler is cancelled, and a
 * new search task for the current text is posted 200 ms later. Typing with less than 200 ms
 * between edits therefore runs a single search for the final text.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class SearchTextWatcher implements TextWatcher {
    public final LiveTvFragment fragment;

    public SearchTextWatcher(LiveTvFragment liveTvFragment) {
        this.fragment = liveTvFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String query;
        // A null Editable, or null text from it, becomes an empty query, which hides the clear
        // button.
        if (editable == null || (query = editable.toString()) == null) {
            query = "";
        }
        LiveTvFragment liveTvFragment = this.fragment;
        View view = liveTvFragment.searchClearButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchClearButton");
            throw null;
        }
        // 0 is View.VISIBLE and 8 is View.GONE.
        view.setVisibility(query.length() > 0 ? 0 : 8);
        // debounce: drop the pending search and schedule a new one
        Runnable runnable = liveTvFragment.searchRunnable;
        if (runnable != null) {
            liveTvFragment.searchHandler.removeCallbacks(runnable);
        }
        androidx.fragment.app.g_2 searchTask = new androidx.fragment.app.g_2(liveTvFragment, 5, query);
        liveTvFragment.searchRunnable = searchTask;
        liveTvFragment.searchHandler.postDelayed(searchTask, 200L);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
