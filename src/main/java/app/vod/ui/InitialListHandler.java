/*
 * Observer that forwards the first non-empty list to VodRowViewFragment.handleInitialList, using
 * the fragment's initialLoadPending flag as a one-time gate.
 */
package app.vod.ui;

import java.util.List;

public final class InitialListHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodRowViewFragment owner;

    public InitialListHandler(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.owner = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object object) {
        List list = (List) object;
        VodRowViewFragment fragment = this.owner;
        // Handle only the first non-empty list
        if (fragment.initialLoadPending && list != null && !list.isEmpty()) {
            // Cleared before the call, so a list emitted while handleInitialList is running is not
            // handled a second time. Null and empty lists leave the flag set.
            fragment.initialLoadPending = false;
            fragment.handleInitialList(list);
        }
        return kotlin.Unit.INSTANCE;
    }
}
