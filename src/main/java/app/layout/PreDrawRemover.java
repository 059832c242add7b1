/*
 * One-argument callback that unregisters a PreDrawWaiter from a view tree observer and returns
 * Unit. Whatever argument it gets is ignored.
 */
package app.layout;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Detaches the pending pre-draw listener; the argument is ignored.
 */
public final class PreDrawRemover extends Lambda implements Function1 {
    public final ViewTarget<View> ref;
    public final ViewTreeObserver observer;
    public final PreDrawWaiter listener;

    public PreDrawRemover(ViewTarget<View> viewTarget, ViewTreeObserver observer,
                                 PreDrawWaiter listener) {
        super(1);
        this.ref = viewTarget;
        this.observer = observer;
        this.listener = listener;
    }

    public Object invoke(Object object) {
        // The observer captured earlier is used while it is alive. Once it is dead, the view's
        // current observer is used instead, because calls on a dead ViewTreeObserver throw
        // IllegalStateException.
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this.listener);
        } else {
            (this.ref.getView()).getViewTreeObserver().removeOnPreDrawListener(this.listener);
        }
        return Unit.INSTANCE;
    }
}
