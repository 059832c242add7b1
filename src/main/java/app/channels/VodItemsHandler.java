/*
 * Fills the row of the current VOD category with the items received while the fragment is in
 * VOD_CATEGORIES mode, then clears the loading flag and refreshes the rows. Values that arrive in
 * any other mode are ignored.
 */
package app.channels;

import kotlin.jvm.internal.Intrinsics;
import app.vod.ui.VodViewModel;


import i5.a_2;

import java.util.List;


public final class VodItemsHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainBrowseFragment fragment;

    public VodItemsHandler(MainBrowseFragment mainBrowseFragment) {
        super(1);
        fragment = mainBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        MainBrowseFragment popup = fragment;
        if (popup.mode == MainBrowseFragment.BrowseMode.VOD_CATEGORIES) {
            VodViewModel vodViewModel = popup.vodViewModel;
            if (vodViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            String str = (String) vodViewModel.currentCategory.getValue();
            // The message is built before any check, so a null list or category shows up in it as
            // null.
            a_2.a.a("MainBrowseFragment: VOD items received - items: " + (list != null ? Integer.valueOf(list.size()) : null) + ", category: " + str);
            if (list == null || list.isEmpty() || str == null) {
                // With no current category there is no row to fill, so only the loading state is
                // reset.
                if (str == null) {
                    popup.isLoadingVod = false;
                    popup.refreshRows();
                    return kotlin.Unit.INSTANCE;
                }
                // No items: fill the category row with an empty list
                MainBrowseFragment.populateCategory(popup, str, kotlin.collections.CollectionsKt.emptyList());
            } else {
                // For example, three items for category "news" go straight into that row. Unlike
                // the error path, isLoadingVod is not checked first.
                MainBrowseFragment.populateCategory(popup, str, list);
            }
            popup.isLoadingVod = false;
            popup.refreshRows();
        }
        return kotlin.Unit.INSTANCE;
    }
}
