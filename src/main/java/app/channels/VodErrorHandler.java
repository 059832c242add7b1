/*
 * Handles a VOD error message while the fragment is in VOD_CATEGORIES mode. If that category is
 * still loading, its row is replaced with one error item; then the loading flag is cleared and the
 * rows are refreshed. A null message, or any message in another mode, is dropped without being
 * passed to a_2.a.c.
 */
package app.channels;

import kotlin.jvm.internal.Intrinsics;
import androidx.leanback.widget.ArrayObjectAdapter;

import app.vod.ui.VodViewModel;

import com.elrenix.tvplayer.data.models.ContentItem;
import com.elrenix.tvplayer.data.models.ContentType;

import i5.a_2;


public final class VodErrorHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainBrowseFragment fragment;

    public VodErrorHandler(MainBrowseFragment mainBrowseFragment) {
        super(1);
        fragment = mainBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            MainBrowseFragment popup = fragment;
            if (popup.mode == MainBrowseFragment.BrowseMode.VOD_CATEGORIES) {
                a_2.a.c("MainBrowseFragment: VOD Error - ".concat(str));
                VodViewModel vodViewModel = popup.vodViewModel;
                if (vodViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
                String str2 = (String) vodViewModel.currentCategory.getValue();
                // The row is replaced only while a load is in progress, so a late error leaves the
                // row as it is; the flag reset and refresh below still run.
                if (str2 != null && popup.isLoadingVod) {
                    ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter) popup.categoryRows.get(str2);
                    if (arrayObjectAdapter != null) {
                        arrayObjectAdapter.clear();
                    }
                    if (arrayObjectAdapter != null) {
                        // For category "movies" the single item gets id "error_movies", the text
                        // "Error loading content" and the received message.
                        arrayObjectAdapter.add(new ContentItem("error_".concat(str2), "Error loading content", str, "", ContentType.CATEGORY, null));
                    }
                }
                // This runs whether or not a row exists for the category, so the loading state is
                // cleared after every error in this mode.
                popup.isLoadingVod = false;
                popup.refreshRows();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
