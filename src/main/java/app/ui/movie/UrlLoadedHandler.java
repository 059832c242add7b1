/*
 * Handles a loaded stream URL. A non-null string is passed to the activity's playStream, and then
 * the view model's subtitle error is cleared. A null URL does nothing and returns Unit.
 */
package app.ui.movie;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.movie.MovieBrowserActivity;

import app.vod.ui.VodViewModel;

/**
 * Stream URL loaded: plays it, then notifies the view model.
 */
public final class UrlLoadedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MovieBrowserActivity activity;

    public UrlLoadedHandler(MovieBrowserActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        String it = (String) obj;
        if (it != null) {
            int i = MovieBrowserActivity.DEFAULT_FLAGS;
            MovieBrowserActivity activity = this.activity;
            activity.playStream(it);

            VodViewModel viewModel = activity.viewModel;
            // This check runs after playStream, so an unset viewModel throws only once playback
            // has already been started.
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            viewModel.clearSubtitleError();
        }
        return kotlin.Unit.INSTANCE;
    }
}
