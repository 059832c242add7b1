package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.activation.OnKeyRouter;

/**
 * Sets a key listener on each child view attached to the grid and clears it when the view
 * detaches.
 */
public final class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    public final VodGridFragment owner;

    /**
     * Each attached child gets its own OnKeyRouter of variant 8, bound to this fragment.
     */
    public ChildAttachListener(VodGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        view.setOnKeyListener(new OnKeyRouter(8, owner));
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Cleared on detach, so a detached view keeps no listener that references the fragment.
        view.setOnKeyListener(null);
    }
}
