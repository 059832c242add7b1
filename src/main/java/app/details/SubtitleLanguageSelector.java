/*
 * Maps a SubtitleFile to its language string and fails with a Kotlin null-parameter exception on
 * null input; the shared INSTANCE is built with a parameter count of one.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.SubtitleFile;

public final class SubtitleLanguageSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final SubtitleLanguageSelector INSTANCE = new SubtitleLanguageSelector(1);

    public SubtitleLanguageSelector(int parameterCount) {
        super(parameterCount);
    }

    @Override
    public final Object invoke(Object obj) {
        SubtitleFile it = (SubtitleFile) obj;
        Intrinsics.checkNotNullParameter(it, "it");

        return it.getLanguage();
    }

}
