/*
 * Arms a global layout listener on moviesGrid and posts a runnable to the same view, giving both
 * one fresh BooleanRef to share state through. Both need moviesGrid initialized; otherwise it
 * throws UninitializedPropertyAccessException before anything is registered.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

/**
 * Registers a global layout listener on the movies grid and posts a follow-up runnable; both
 * share the same flag.
 */
public final class LayoutSetupTask implements Runnable {

    public final VodGridFragment fragment;
    public final boolean animate;
    public final boolean focusFirst;

    public LayoutSetupTask(VodGridFragment fragment, boolean animate, boolean focusFirst) {
        this.fragment = fragment;
        this.animate = animate;
        this.focusFirst = focusFirst;
    }

    @Override
    public final void run() {
        int requestCode = VodGridFragment.REQUEST_CODE;
        VodGridFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Created on each run, so separate runs never share the flag.
        kotlin.jvm.internal.Ref.BooleanRef flag = new kotlin.jvm.internal.Ref.BooleanRef();
        View view = fragment.moviesGrid;
        if (view != null) {
            // The listener is added before the runnable is posted, and this method does not remove
            // it.
            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ScrollAfterLayoutListener(
                                    fragment, flag, animate, focusFirst));
            View view2 = fragment.moviesGrid;
            if (view2 != null) {
                view2.post(new LayoutFiredRunnable(flag, fragment, focusFirst));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
            throw null;
        }
    }
}
