/*
 * Receives a resolved playback URL and starts playback only when both the URL and the fragment's
 * vodItem are present. Playback is titled with the item name, and the view model's subtitle error
 * is then cleared. A null URL or a missing vodItem does nothing.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;
import app.vod.ui.VodViewModel;

import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.details.VodDetailsFragment;

public final class PlaybackUrlCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodDetailsFragment fragment;

    public PlaybackUrlCallback(VodDetailsFragment _fragment) {
        super(1);
        fragment = _fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String url = (String) obj;
        if (url != null) {
            VodDetailsFragment fragment = this.fragment;
            // vodItem is read again below; checkNotNull makes it throw rather than pass null on if
            // the field became null in between.
            if (fragment.vodItem != null) {
                AppLog.sink.log("VodDetailsFragment: Received playback URL, starting playback");
                VodItem title = fragment.vodItem;
                Intrinsics.checkNotNull(title);
                fragment.startPlayback(url, title.getName());
                VodViewModel subtitlesVisible = fragment.vodViewModel;
                if (subtitlesVisible != null) {
                    subtitlesVisible.clearSubtitleError();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
