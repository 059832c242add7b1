/*
 * A Kotlin one-argument callback that takes an error string for the movie detail file pane. It
 * casts the argument to String. For a non-null value it logs the value, then swaps the pane from
 * its loading view to its empty-state text. A null argument leaves the views untouched, and every
 * call returns Unit.
 */
package app.vod.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import app.log.AppLog;
import kotlin.Unit;

/**
 * Shows a non-null error message in the file pane of [MovieDetailFragment]:
 * logs it, hides `filesLoading` and shows "Error: [message]" in `filesEmpty`.
 */
public final class ErrorMessageHandler2 extends Lambda implements Function1 {
    public final MovieDetailFragment fragment;

    public ErrorMessageHandler2(MovieDetailFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        // Any argument that is not a String fails this cast with ClassCastException.
        String error = (String) o;
        if (error != null) {
            AppLog.INSTANCE
                    .error("MovieDetailFragment: Error - " + error);
            View filesLoading = fragment.filesLoading;
            // An unset view field throws Kotlin's UninitializedPropertyAccessException naming that
            // field. If filesEmpty is unset, filesLoading has already been hidden by the time the
            // exception is thrown.
            if (filesLoading == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filesLoading");
                throw null;
            }
            filesLoading.setVisibility(View.GONE);
            TextView filesEmpty = fragment.filesEmpty;
            if (filesEmpty == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filesEmpty");
                throw null;
            }
            filesEmpty.setText("Error: " + error);
            View filesEmptyView = fragment.filesEmpty;
            if (filesEmptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filesEmpty");
                throw null;
            }
            filesEmptyView.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }
}
