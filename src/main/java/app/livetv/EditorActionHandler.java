/*
 * Handles the keyboard action key for two search fields, with handlerId choosing the branch: id 0
 * serves a LiveTvFragment and any other id serves a VodGridFragment. The stored fragment is cast
 * to the type its id expects, so pairing an id with the wrong fragment throws ClassCastException.
 * Each branch decides whether the action counts as handled and starts that fragment's search.
 */
package app.livetv;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.playback2.ResumeState;
import app.vod.ui.VodGridFragment;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    // Selects which fragment's editor action is handled
    public final int handlerId;
    public final Fragment fragment;

    public EditorActionHandler(Fragment fragment, int i) {
        this.handlerId = i;
        this.fragment = fragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean handled;
        String raw;
        String query;
        switch (this.handlerId) {
            case 0: {
                LiveTvFragment liveTvFragment = (LiveTvFragment) this.fragment;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                // Action codes 3 and 6 are the platform's search and done actions, and both
                // submit; any other action returns false and is left to the system.
                handled = i == 3 || i == 6;
                if (handled) {
                    liveTvFragment.submitSearch();
                }
                return handled;
            }
            default: {
                VodGridFragment vodGridFragment = (VodGridFragment) this.fragment;
                int gridColumns = VodGridFragment.COLUMN_SPAN;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                // Only the search action is taken here; done and every other action return false.
                if (i == 3) {
                    Runnable runnable = vodGridFragment.searchRunnable;
                    if (runnable != null) {
                        // Drops a search still queued on the handler so it does not also run after
                        // the one started below.
                        vodGridFragment.handler.removeCallbacks(runnable);
                    }
                    EditText editText = vodGridFragment.searchEditText;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                        throw null;
                    }
                    Editable text = editText.getText();
                    // A null editable or null text gives an empty query; otherwise surrounding
                    // whitespace is trimmed, so "  news " searches for "news".
                    if (text == null || (raw = text.toString()) == null || (query = StringsKt.trim(raw).toString()) == null) {
                        query = "";
                    }
                    vodGridFragment.performSearch(query);
                    return true;
                }
                return false;
            }
        }
    }
}
