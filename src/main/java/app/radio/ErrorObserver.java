/*
 * Reacts to a nullable error string. A non-null message shows the error panel with that text and
 * hides the main container, while null passes control to the fragment's showMainContent. Each view
 * field it reads must already be set on the fragment. A null field raises
 * UninitializedPropertyAccessException naming that field, rather than a plain
 * NullPointerException.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the error state with its message, or the main content when there is no error.
 */
public final class ErrorObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        public final RadioFragment fragment;
        public ErrorObserver(RadioFragment _fragment) {
            super(1);
            fragment = _fragment;
        }

        @Override
        public Object invoke(Object obj) {
            String error = (String) obj;
            // An empty string still counts as an error, because only null leads to
            // showMainContent.
            if (error != null) {
                View errorState = fragment.errorState;
                if (errorState != null) {
                    errorState.setVisibility(0);
                    TextView errorText = fragment.errorText;
                    if (errorText != null) {
                        errorText.setText(error);
                        View mainContainer = fragment.mainContainer;
                        if (mainContainer != null) {
                            // 8 is View.GONE, so the main container takes no layout space while
                            // the error is visible; returning here skips the missing-field throws
                            // below.
                            mainContainer.setVisibility(8);
                            return kotlin.Unit.INSTANCE;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mainContainer");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("errorText");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("errorState");
                throw null;
            }
            fragment.showMainContent();
            return kotlin.Unit.INSTANCE;
        }
}
