/*
 * Observer callback that shows MovieDetailFragment's file-loading indicator when it receives true.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class LoadingVisibilityHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MovieDetailFragment fragment;

    public LoadingVisibilityHandler(MovieDetailFragment movieDetailFragment) {
        super(1);
        this.fragment = movieDetailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        // A null value throws here. False leaves the indicator as it is, since hiding is done by
        // the file-options and playback-URL handlers.
        Intrinsics.checkNotNull(bool);
        if (bool.booleanValue()) {
            View view = this.fragment.filesLoading;
            if (view != null) {
                view.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("filesLoading");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
