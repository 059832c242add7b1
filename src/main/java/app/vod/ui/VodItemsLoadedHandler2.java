/*
 * Callback for a loaded list of VOD items. Unless the grid fragment's ignoreItems flag is set, it
 * logs the count, applies the items to the grid and then calls enrichRatings on the view model. If
 * vodViewModel is uninitialised, an exception is thrown after the items are already applied.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import app.log.AppLog;

public final class VodItemsLoadedHandler2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final VodGridFragment fragment;

    public VodItemsLoadedHandler2(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List grantList = (List) obj;
        VodGridFragment vodGridFragment = this.fragment;
        // While ignoreItems is set, the whole list is discarded here rather than kept for later.
        if (!vodGridFragment.ignoreItems) {
            AppLog.INSTANCE.log("VodGridFragment: Loaded " + grantList.size() + " VOD items");
            VodGridFragment.applyItems(vodGridFragment, grantList);
            VodViewModel vodViewModel = vodGridFragment.vodViewModel;
            if (vodViewModel != null) {
                vodViewModel.enrichRatings(grantList);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
