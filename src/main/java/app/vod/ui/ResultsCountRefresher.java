/*
 * Observer callback that, only while VodGridFragment is filtered, stores the incoming total count
 * and shows the results text with the displayed count, making it visible. It is the filtered-mode
 * counterpart of ItemCountHandler and does nothing when the grid is not filtered.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

public final class ResultsCountRefresher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodGridFragment fragment;

    public ResultsCountRefresher(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer num = (Integer) obj;
        VodGridFragment vodGridFragment = this.fragment;
        if (vodGridFragment.isFiltered) {
            Intrinsics.checkNotNull(num);
            vodGridFragment.totalItemCount = num;
            int displayedCount = vodGridFragment.getDisplayedCount();
            TextView textView = vodGridFragment.resultsCountText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("resultsCountText");
                throw null;
            }
            // Example: 12 displayed of 30 gives "12 of 30 items", and a total of 0 or less gives
            // "12 items". A null count throws at checkNotNull above.
            textView.setText(num.intValue() > 0 ? displayedCount + " of " + num + " items" : displayedCount + " items");
            View view = vodGridFragment.resultsCountText;
            if (view != null) {
                view.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("resultsCountText");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
