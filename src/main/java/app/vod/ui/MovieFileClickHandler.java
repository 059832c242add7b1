/*
 * Handles a click on a file option in a MovieDetailFragment. A non-blank id shows the files
 * loading indicator and asks the view model to load a stream URL for that id. If the id is blank
 * but cmd is not, playback starts straight from cmd, with a title taken from the movie or from the
 * option. If both are blank, the click is only logged.
 */
package app.vod.ui;

import kotlin.text.StringsKt;
import android.view.View;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.log.AppLog;

public final class MovieFileClickHandler extends Lambda implements Function1 {
    public final MovieDetailFragment fragment;

    public MovieFileClickHandler(MovieDetailFragment movieDetailFragment) {
        super(1);
        this.fragment = movieDetailFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        VodFileOption vodFileOption = (VodFileOption) obj;
        // A null option throws here, before anything is logged.
        Intrinsics.checkNotNullParameter(vodFileOption, "fileOption");
        AppLog.logger.log("MovieDetailFragment: File clicked - id=" + vodFileOption.getId() + ", name=" + vodFileOption.getName());
        // The id path is taken when StringsKt.isBlank returns false for the id. Otherwise cmd is tried with
        // the same check.
        boolean noId = StringsKt.isBlank(vodFileOption.getId());
        MovieDetailFragment movieDetailFragment = this.fragment;
        if (!noId) {
            View view = movieDetailFragment.filesLoading;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filesLoading");
                throw null;
            }
            // Visibility 0 is VISIBLE. The indicator is shown before the request is made.
            view.setVisibility(0);
            VodViewModel vodViewModel = movieDetailFragment.viewModel;
            if (vodViewModel != null) {
                // Only the option id is passed; the second argument is always null on this path.
                vodViewModel.loadStreamUrl(vodFileOption.getId(), null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        } else if (!StringsKt.isBlank(vodFileOption.getCmd())) {
            String cmd = vodFileOption.getCmd();
            VodItem vodItem = movieDetailFragment.vodItem;
            String name;
            // The title falls back to the option's name when there is no vodItem or its name is
            // null. Example: vodItem is null and the option is named Part 1, so Part 1 is used.
            if (vodItem == null || (name = vodItem.getName()) == null) {
                name = vodFileOption.getName();
            }
            // This path skips both the loading indicator and the view model.
            MovieDetailFragment.startPlayback(movieDetailFragment, cmd, name);
        }
        return Unit.INSTANCE;
    }
}
