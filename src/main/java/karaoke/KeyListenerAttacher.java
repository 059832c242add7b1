/*
 * Gives each RecyclerView child a fresh KeyEventHandler tied to the fragment when it enters the
 * window, and clears it when it leaves.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.detail.KeyEventHandler;

/** Installs the fragment's key handler on each attached child and removes it on detach. */
public final class KeyListenerAttacher implements RecyclerView.OnChildAttachStateChangeListener {
    public final KaraokeFragment fragment;

    public KeyListenerAttacher(KaraokeFragment karaokeFragment) {
        this.fragment = karaokeFragment;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        view.setOnKeyListener(new KeyEventHandler(2, this.fragment));
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Clearing on detach keeps a recycled view from carrying the handler while it is off
        // screen; the next attach sets a new one.
        view.setOnKeyListener(null);
    }
}
