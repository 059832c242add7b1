package callbacks;

import com.elrenix.tvplayer.data.models.SubtitleFile;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Keeps the subtitle tracks of the last playback link, for the next playback start. */
public final class SubtitlesObserver implements Function1<List<SubtitleFile>, Unit> {
    public final SeriesBrowserActivity activity;

    public SubtitlesObserver(SeriesBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(List<SubtitleFile> files) {
        activity.pendingSubtitles = files != null ? files : Collections.emptyList();
        return Unit.INSTANCE;
    }
}
