/*
 * A one-shot global layout listener that focuses the content list's item at a fixed adapter
 * position after the next layout. It works exactly like FocusOnLayoutListener.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class RequestFocusOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    
    private final BeldaTixFragment fragment;
    private final int position;
    
    public RequestFocusOnLayout(final BeldaTixFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }
    
    @Override
    public void onGlobalLayout() {
        final View contentRecycler = this.fragment.contentRecycler;
        if (contentRecycler != null) {
            // Unregisters before doing any work, so focus is requested on a single layout pass
            // only.
            contentRecycler.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
            final RecyclerView contentRecycler2 = this.fragment.contentRecycler;
            if (contentRecycler2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
                throw null;
            }
            final RecyclerView.ViewHolder viewHolderForAdapterPosition = contentRecycler2.findViewHolderForAdapterPosition(this.position);
            // No holder means the position is not laid out yet or is off screen, and the focus
            // request is skipped.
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
