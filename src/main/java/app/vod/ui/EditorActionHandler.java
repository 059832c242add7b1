/*
 * Handles keyboard actions for two search boxes: kind 0 serves CategoryFragment and any other kind
 * serves VodRowViewFragment, with owner cast to the matching class. On the search action it runs
 * that fragment's search with the current box text and returns true to consume the event. Every
 * other action returns false, so the view's default handling applies.
 */
package app.vod.ui;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    /**
     * Selects the branch in onEditorAction; it must match the real class of owner, or the cast
     * throws ClassCastException.
     */
    public final int kind;

    public final Fragment owner;

    public EditorActionHandler(Fragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled;
        Fragment fragment = this.owner;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((CategoryFragment) fragment, "this$0");
                // 3 is the IME search action
                if (actionId == 3) {
                    EditText categorySearch = ((CategoryFragment) fragment).searchEditText;
                    if (categorySearch != null) {
                        ((CategoryFragment) fragment).performSearch(categorySearch.getText().toString());
                        handled = true;
                        return handled;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                    throw null;
                }
                return false;
            default:
                Intrinsics.checkNotNullParameter((VodRowViewFragment) fragment, "this$0");
                if (actionId == 3) {
                    Runnable pendingSearch = ((VodRowViewFragment) fragment).searchRunnable;
                    if (pendingSearch != null) {
                        ((VodRowViewFragment) fragment).handler.removeCallbacks(pendingSearch);
                    }
                    EditText rowSearch = ((VodRowViewFragment) fragment).searchEditText;
                    if (rowSearch != null) {
                        Editable editable = rowSearch.getText();
                        // Falls back to an empty query when the box has no text. Surrounding
                        // spaces are trimmed, e.g. "  matrix " searches for "matrix".
                        String query = "";
                        if (editable != null) {
                            String text = editable.toString();
                            if (text != null) {
                                String trimmed = StringsKt.trim(text).toString();
                                if (trimmed != null) {
                                    query = trimmed;
                                }
                            }
                        }
                        ((VodRowViewFragment) fragment).searchFor(query);
                        handled = true;
                        return handled;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                    throw null;
                }
                return false;
        }
    }
}
