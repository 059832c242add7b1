/*
 * Pre-draw listener that waits until the target view has a usable size, then unregisters itself
 * and resumes a waiting continuation with that size. Each pre-draw pass calls onPreDraw, and a
 * pass with no size yet leaves the listener attached for the next pass.
 */
package app.layout;

import android.view.View;
import android.view.ViewTreeObserver;

import app.coroutine.CancellableResumable;
import app.coroutine.Resumable;

public final class PreDrawWaiter implements ViewTreeObserver.OnPreDrawListener {
    public final ViewTarget<View> ref;
    public final ViewTreeObserver observer;
    public boolean fired;
    public final Resumable<Size> continuation;

    public PreDrawWaiter(ViewTarget<View> viewTarget, ViewTreeObserver observer,
                                CancellableResumable continuation) {
        super();
        this.ref = viewTarget;
        this.observer = observer;
        this.continuation = continuation;
        this.fired = false;
    }

    public boolean onPreDraw() {
        // A null size means there is no usable size on this pass, so the listener stays registered
        // and nothing resumes.
        Size windowedSize = ViewTarget.currentSize(this.ref);
        if (windowedSize != null) {
            // Same alive check as PreDrawRemover, because a dead observer throws when it is used.
            if (this.observer.isAlive()) {
                this.observer.removeOnPreDrawListener(this);
            } else {
                (this.ref.getView()).getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // Resume only once, even if further pre-draw passes arrive
            if (!this.fired) {
                this.fired = true;
                this.continuation.resumeWith(windowedSize);
            }
        }
        // Returning true lets the current draw go ahead in every case.
        return true;
    }
}
