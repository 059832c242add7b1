/*
 * Rebuilds the VOD category rows when a non-empty category list arrives while the fragment is in
 * VOD_CATEGORIES mode. A null or empty list, or any other mode, changes nothing.
 */
package app.channels;

import i5.a_2;

import androidx.recyclerview.widget.f_2;

import java.util.List;

public final class VodCategoriesHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainBrowseFragment fragment;

    public VodCategoriesHandler(MainBrowseFragment mainBrowseFragment) {
        super(1);
        fragment = mainBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        if (list != null && !list.isEmpty()) {
            a_2.a.a(f_2.c("MainBrowseFragment: Received ", list.size(),
                    " VOD categories"));
            MainBrowseFragment popup = fragment;
            // Only the list size is read; showVodCategories takes no argument and builds the rows
            // from state the fragment holds.
            if (popup.mode == MainBrowseFragment.BrowseMode.VOD_CATEGORIES) {
                popup.showVodCategories();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
