/*
 * A one-shot global layout listener that moves focus to the item at a fixed adapter position in
 * the fragment's content list once the next layout pass has finished.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BeldaTixFragment fragment;
    private final int position;
    
    public FocusOnLayoutListener(final BeldaTixFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }
    
    @Override
    public void onGlobalLayout() {
        final View contentRecycler = this.fragment.contentRecycler;
        if (contentRecycler != null) {
            // Removes itself first, because global layout callbacks repeat on every layout and
            // focus must be requested only once.
            contentRecycler.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
            final RecyclerView contentRecycler2 = this.fragment.contentRecycler;
            if (contentRecycler2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
                throw null;
            }
            final RecyclerView.ViewHolder viewHolderForAdapterPosition = contentRecycler2.findViewHolderForAdapterPosition(this.position);
            // The holder is null when that position is not currently laid out, for example when it
            // is off screen. In that case focus stays where it is.
            if (viewHolderForAdapterPosition != null) {
                final View itemView = viewHolderForAdapterPosition.itemView;
                if (itemView != null) {
                    itemView.requestFocus();
                }
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
        throw null;
    }
}
