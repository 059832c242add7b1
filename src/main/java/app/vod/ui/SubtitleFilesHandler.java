/*
 * A Kotlin one-argument callback for a movie detail screen. It takes the list of external subtitle
 * files, keeps that list on the fragment, and logs how many files arrived.
 */
package app.vod.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import app.log.AppLog;
import kotlin.Unit;

/**
 * Stores the external subtitle list in [MovieDetailFragment] and logs its size.
 */
public final class SubtitleFilesHandler extends Lambda implements Function1 {
    public final MovieDetailFragment fragment;

    public SubtitleFilesHandler(MovieDetailFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(
            Object o) {
        List files = (List) o;
        // A null list throws here, before the fragment field is replaced, so this path cannot set
        // subtitles to null.
        Intrinsics.checkNotNull(files);
        fragment.subtitles = files;
        AppLog.INSTANCE
                .info(
                        "MovieDetailFragment: Received "
                                + files.size()
                                + " external subtitle files");
        return Unit.INSTANCE;
    }
}
