/*
 * Observer callback that starts playback in MovieDetailFragment once a playback URL arrives, then
 * clears the view model's subtitle error.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.data.models.VodItem;

public final class PlaybackUrlHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MovieDetailFragment fragment;

    public PlaybackUrlHandler(MovieDetailFragment movieDetailFragment) {
        super(1);
        this.fragment = movieDetailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // Null means no URL and is ignored, leaving the loading indicator as it is.
        if (str != null) {
            i5.a_2.a.a("MovieDetailFragment: Got playback URL");
            MovieDetailFragment movieDetailFragment = this.fragment;
            View view = movieDetailFragment.filesLoading;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filesLoading");
                throw null;
            }
            view.setVisibility(8);
            VodItem vodItem = movieDetailFragment.vodItem;
            // The title falls back to "Video" when there is no item or the item has no name.
            String name = vodItem != null ? vodItem.getName() : null;
            if (name == null) {
                name = "Video";
            }
            MovieDetailFragment.startPlayback(movieDetailFragment, str, name);
            // The subtitle error is cleared only after startPlayback returns. If viewModel was
            // never set, this throws after playback has already started.
            VodViewModel vodViewModel = movieDetailFragment.viewModel;
            if (vodViewModel != null) {
                vodViewModel.clearSubtitleError();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
