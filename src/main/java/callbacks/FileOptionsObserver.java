package callbacks;

import androidx.lifecycle.Observer;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.List;

import app.vod.ui.VodViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Classic path of an episode click: once the episode's files arrive, asks for the first file's
 * playback link and starts playback when the link is there.
 */
public final class FileOptionsObserver implements Function1<List<VodFileOption>, Unit> {
    public final SeriesBrowserActivity activity;
    public final VodFileOption episode;

    public FileOptionsObserver(SeriesBrowserActivity activity, VodFileOption episode) {
        this.activity = activity;
        this.episode = episode;
    }

    @Override
    public Unit invoke(List<VodFileOption> files) {
        if (files == null || files.isEmpty() || activity.isDestroyed) {
            return Unit.INSTANCE;
        }
        VodViewModel viewModel = activity.viewModel;
        viewModel.fileOptions.removeObservers(activity);
        VodFileOption file = files.get(0);
        viewModel.playbackUrl.removeObservers(activity);
        viewModel.playbackUrl.observe(activity, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                if (url == null || url.trim().isEmpty()) {
                    return;
                }
                viewModel.playbackUrl.removeObserver(this);
                activity.startPlayback(url);
            }
        });
        viewModel.getPlaybackLink(file.getId(), episode.getSeriesNumber());
        return Unit.INSTANCE;
    }
}
