package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets a key listener on each attached child view and clears it when the view detaches.
 */
public final class KeyAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    public final VodRowViewFragment fragment;

    public KeyAttachListener(VodRowViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Each attach builds a new VodRowKeyListener of variant 1 for this fragment.
        view.setOnKeyListener(new VodRowKeyListener(1, this.fragment));
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Cleared on detach, so a detached view keeps no listener that references the fragment.
        view.setOnKeyListener(null);
    }
}
