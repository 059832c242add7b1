/*
 * One-argument lambda that replaces the fragment's subtitles field with each list it receives and
 * logs how many subtitle files arrived through i5.a_2.a.a.
 */
package app.ui.movie;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

/**
 * Stores the received external subtitle files on the fragment.
 */
public final class FileSubtitlesHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MovieFileListFragment fragment;

    public FileSubtitlesHandler(MovieFileListFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        // A null list throws here before the field is written, so this handler never sets
        // subtitles to null. The list is stored by reference, not copied.
        Intrinsics.checkNotNull(list);
        fragment.subtitles = list;
        i5.a_2.a.a(androidx.recyclerview.widget.f_2.c(
            "MovieFileListFragment: Received ", list.size(), " external subtitle files"
        ));
        return kotlin.Unit.INSTANCE;
    }
}
