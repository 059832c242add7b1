package app.vod.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Attaches and removes the content list's key listener when rows are shown and hidden. */
public final class KeyListenerAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final VodRowViewFragment fragment;

    public KeyListenerAttachListener(VodRowViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        // Each attached row gets a new KeyHandler. Clearing it on detach leaves a recycled row
        // with no listener until it is attached again.
        view.setOnKeyListener(new KeyHandler(2, fragment));
    }
    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        view.setOnKeyListener(null);
    }
}
