/*
 * Maps a Boolean to the loading overlay's visibility: true makes it VISIBLE (0) and false makes it
 * GONE (8).
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

/**
 * Shows or hides the loading overlay.
 */
public final class LoadingObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        public final RadioFragment fragment;
        public LoadingObserver(RadioFragment _fragment) {
            super(1);
            fragment = _fragment;
        }

        @Override public Object invoke(final Object obj) {
            final Boolean bool = (Boolean) obj;
            View overlay = fragment.loadingOverlay;
            if (overlay != null) {
                // The overlay is checked before the value, so a missing overlay is reported even
                // when the value is null; a null value then throws NullPointerException.
                Intrinsics.checkNotNull(bool);
                overlay.setVisibility(bool.booleanValue() ? 0 : 8);
                return kotlin.Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
            throw null;
        }
}
