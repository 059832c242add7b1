package listeners;

import com.elrenix.tvplayer.data.models.SubtitleFile;

/** Label of a subtitle in FileSelectionActivity's movie-playback log line: its language. */
public final class MovieSubtitleFormatter implements kotlin.jvm.functions.Function1<SubtitleFile, CharSequence> {
    public static final MovieSubtitleFormatter INSTANCE = new MovieSubtitleFormatter();

    @Override
    public CharSequence invoke(SubtitleFile subtitle) {
        return subtitle.getLanguage();
    }
}
