package callbacks;

import com.elrenix.tvplayer.data.models.SubtitleFile;

import kotlin.jvm.functions.Function1;

/** Label of a subtitle track in the series browser's log line: its language, else its file name. */
public final class LanguageLabel implements Function1<SubtitleFile, CharSequence> {
    public static final LanguageLabel INSTANCE = new LanguageLabel();

    @Override
    public CharSequence invoke(SubtitleFile file) {
        return !file.getLanguage().trim().isEmpty() ? file.getLanguage() : file.getFileName();
    }
}
