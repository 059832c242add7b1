/*
 * Observer callback that shows a series-loading error in SeriesDetailFragment. It hides the
 * seasons loading indicator, then reuses the seasons empty-state text view for the message.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

public final class SeriesErrorHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SeriesDetailFragment fragment;

    public SeriesErrorHandler(SeriesDetailFragment seriesDetailFragment) {
        super(1);
        this.fragment = seriesDetailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // Null means no error and is ignored, so the views keep their current state.
        if (str != null) {
            i5.a_2.a.c("SeriesDetailFragment: Error - ".concat(str));
            SeriesDetailFragment seriesDetailFragment = this.fragment;
            View view = seriesDetailFragment.seasonsLoading;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seasonsLoading");
                throw null;
            }
            // Loading is hidden first so the indicator and the error message are never shown
            // together.
            view.setVisibility(8);
            TextView textView = seriesDetailFragment.seasonsEmpty;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seasonsEmpty");
                throw null;
            }
            // The message is prefixed, so "timeout" is shown as "Error: timeout"; the empty-state
            // view is then made visible with that text.
            StringBuilder sb = new StringBuilder("Error: ");
            sb.append(str);
            textView.setText(sb.toString());
            View view2 = seriesDetailFragment.seasonsEmpty;
            if (view2 != null) {
                view2.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("seasonsEmpty");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
