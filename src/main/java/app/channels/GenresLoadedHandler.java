/*
 * Reacts to a non-empty genre list by rebuilding the TV category rows while the fragment is in
 * TV_CATEGORIES mode.
 */
package app.channels;

import androidx.recyclerview.widget.f_2;

import i5.a_2;

import java.util.List;

public final class GenresLoadedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainBrowseFragment fragment;

    public GenresLoadedHandler(MainBrowseFragment mainBrowseFragment) {
        super(1);
        fragment = mainBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        if (list != null && !list.isEmpty()) {
            a_2.a.a(f_2.c("MainBrowseFragment: Received ", list.size(), " genres from API"));
            MainBrowseFragment popup = fragment;
            // Only the list size is read here. A null or empty list, or any other mode, leaves the
            // screen as it is.
            if (popup.mode == MainBrowseFragment.BrowseMode.TV_CATEGORIES) {
                popup.showTvCategories();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
