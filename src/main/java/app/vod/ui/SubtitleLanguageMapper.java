/*
 * Stateless function that maps a SubtitleFile to its language. INSTANCE is a single shared copy
 * since the function holds nothing.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.SubtitleFile;

public final class SubtitleLanguageMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final SubtitleLanguageMapper INSTANCE = new SubtitleLanguageMapper(1);


    public SubtitleLanguageMapper(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        SubtitleFile subtitleFile = (SubtitleFile) obj;
        // A null file throws here rather than producing a null language.
        Intrinsics.checkNotNullParameter(subtitleFile, "it");
        return subtitleFile.getLanguage();
    }
}
