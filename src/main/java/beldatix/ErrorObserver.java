/*
 * Shows or hides the fragment's empty-state area from an error value. A non-null string is logged,
 * written as "Error: ..." into the empty text, and the container is made visible. A null value
 * hides the container without clearing the text.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

import app.log.AppLog;

public final class ErrorObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    private final BeldaTixFragment fragment;
    
    public ErrorObserver(final BeldaTixFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
    
    public final Object invoke(final Object obj) {
        final String error = (String)obj;
        if (error != null) {
            AppLog.logger.error("BeldaTixFragment: Error - ".concat(error));
            final TextView emptyText = this.fragment.emptyText;
            if (emptyText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyText");
                throw null;
            }
            emptyText.setText((CharSequence)("Error: ".concat(error)));
            final View emptyStateContainer = this.fragment.emptyStateContainer;
            if (emptyStateContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyStateContainer");
                throw null;
            }
            // 0 is View.VISIBLE.
            emptyStateContainer.setVisibility(0);
        }
        else {
            final View emptyStateContainer = this.fragment.emptyStateContainer;
            if (emptyStateContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyStateContainer");
                throw null;
            }
            // 8 is View.GONE, so the hidden container also takes no layout space.
            emptyStateContainer.setVisibility(8);
        }
        return kotlin.Unit.INSTANCE;
    }
}
