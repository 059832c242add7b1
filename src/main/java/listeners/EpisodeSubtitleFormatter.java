package listeners;

import com.elrenix.tvplayer.data.models.SubtitleFile;

/** Label of a subtitle in FileSelectionActivity's episode-playback log line: its language. */
public final class EpisodeSubtitleFormatter implements kotlin.jvm.functions.Function1<SubtitleFile, CharSequence> {
    public static final EpisodeSubtitleFormatter INSTANCE = new EpisodeSubtitleFormatter();

    @Override
    public CharSequence invoke(SubtitleFile subtitle) {
        return subtitle.getLanguage();
    }
}
