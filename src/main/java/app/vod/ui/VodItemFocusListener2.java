/*
 * Focus listener for one VOD item in RowAdapter. On gaining focus, it passes the item to the
 * adapter's onFocus and then onSelect callbacks and grows the view to 102%. On losing focus, it
 * only shrinks the view back to 100% and calls neither callback. Both animations last 150 ms with
 * a decelerating curve.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.elrenix.tvplayer.data.models.VodItem;

public final class VodItemFocusListener2 implements View.OnFocusChangeListener {

    public final RowAdapter rowAdapter;

    public final VodItem item;

    public VodItemFocusListener2(RowAdapter rowAdapter, VodItem vodItem) {
        this.rowAdapter = rowAdapter;
        this.item = vodItem;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        RowAdapter rowAdapter = this.rowAdapter;
        Intrinsics.checkNotNullParameter(rowAdapter, "this$0");
        VodItem vodItem = this.item;
        Intrinsics.checkNotNullParameter(vodItem, "$item");
        if (z) {
            rowAdapter.onFocus.invoke(vodItem);
            rowAdapter.onSelect.invoke(vodItem);
            view.animate().scaleX(1.02f).scaleY(1.02f).setDuration(150L).setInterpolator(new DecelerateInterpolator()).start();
            return;
        }
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).setInterpolator(new DecelerateInterpolator()).start();
    }
}
