package app.details;

import com.elrenix.tvplayer.ui.details.VodDetailsFragment;

import java.util.List;

public final class SubtitlesCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodDetailsFragment fragment;

    public SubtitlesCallback(VodDetailsFragment _fragment) {
        super(1);
        fragment = _fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List listNotNull = (List) obj;
        // A null list is replaced by kotlin.collections.CollectionsKt.emptyList(), so this callback never sets subtitles to null.
        if (listNotNull == null) listNotNull = kotlin.collections.CollectionsKt.emptyList();
        this.fragment.subtitles = listNotNull;
        return kotlin.Unit.INSTANCE;
    }
}
