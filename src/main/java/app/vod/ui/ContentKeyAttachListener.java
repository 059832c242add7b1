package app.vod.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.activation.KeyDispatcher2;

/** Attaches and removes the content list's key listener when rows are shown and hidden. */
public final class ContentKeyAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final VodGridFragment fragment;

    public ContentKeyAttachListener(VodGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        // Each attached row gets a new KeyDispatcher2. Clearing it on detach leaves a recycled row
        // with no listener until it is attached again.
        view.setOnKeyListener(new KeyDispatcher2(9, fragment));
    }
    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        view.setOnKeyListener(null);
    }
}
