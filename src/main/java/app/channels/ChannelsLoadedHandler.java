/*
 * Reacts to a non-empty channels-by-genre map by rebuilding the TV category rows, but only while
 * the fragment is in TV_CATEGORIES mode.
 */
package app.channels;

import androidx.recyclerview.widget.f_2;

import i5.a_2;

import java.util.Map;

public final class ChannelsLoadedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainBrowseFragment fragment;

    public ChannelsLoadedHandler(MainBrowseFragment mainBrowseFragment) {
        super(1);
        fragment = mainBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Map map = (Map) obj;
        if (map != null && !map.isEmpty()) {
            a_2.a.a(f_2.c("MainBrowseFragment: Received channels for ", map.size(),
                    " genres"));
            MainBrowseFragment popup = fragment;
            // The map itself is only counted; showTvCategories takes no argument and builds the
            // rows from state the fragment holds.
            if (popup.mode == MainBrowseFragment.BrowseMode.TV_CATEGORIES) {
                popup.showTvCategories();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
