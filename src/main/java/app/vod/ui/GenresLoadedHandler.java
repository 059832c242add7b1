/*
 * Opens a deferred picking dialog once genres arrive. If the grid fragment has flagged a pending
 * picking request and the list is non-null and non-empty, it clears the flag and shows the dialog
 * with that list. Other emissions are ignored and leave the flag set.
 */
package app.vod.ui;

import java.util.List;

import app.log.AppLog;

public final class GenresLoadedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodGridFragment fragment;

    public GenresLoadedHandler(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object o) {
        List list = (List) o;
        VodGridFragment vodGridFragment = this.fragment;
        if (!vodGridFragment.pendingPicking || list == null || list.isEmpty()) {
            return kotlin.Unit.INSTANCE;
        }
        // The flag is cleared before the dialog is shown, so a later genre emission does not open
        // a second dialog.
        vodGridFragment.pendingPicking = false;
        vodGridFragment.showPickingDialog(list);
        AppLog.INSTANCE.info(androidx.recyclerview.widget.f_2.c("VodGridFragment: Genres loaded (", list.size(),
                "), showing pending picking dialog"));
        return kotlin.Unit.INSTANCE;
    }
}
