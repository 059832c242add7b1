/*
 * Observer callback that receives the total item count of a category for VodGridFragment. In
 * unfiltered mode it stores the total and, once the grid adapter holds items, shows
 * loaded-versus-total text; in filtered mode it only logs and leaves the text to
 * ResultsCountRefresher.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import app.grid.VodGridAdapter;

public final class ItemCountHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodGridFragment fragment;

    public ItemCountHandler(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer num = (Integer) obj;
        VodGridFragment vodGridFragment = this.fragment;
        if (!vodGridFragment.isFiltered) {
            Intrinsics.checkNotNull(num);
            vodGridFragment.totalItemCount = num;
        }
        i5.a_2.a_3 logSink = i5.a_2.a;
        logSink.a("VodGridFragment: Total items in category: " + num);
        VodGridAdapter vodGridAdapter = vodGridFragment.gridAdapter;
        int itemCount = vodGridAdapter != null ? vodGridAdapter.getItemCount() : 0;
        // Example: 40 loaded of 120 total shows "40 of 120 items", and a total of 0 shows "40
        // items". With no adapter, or an empty one, the text is left as it is.
        if (itemCount > 0 && !vodGridFragment.isFiltered) {
            TextView textView = vodGridFragment.resultsCountText;
            if (textView != null) {
                Intrinsics.checkNotNull(num);
                textView.setText(num.intValue() > 0 ? itemCount + " of " + num + " items" : itemCount + " items");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("resultsCountText");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
