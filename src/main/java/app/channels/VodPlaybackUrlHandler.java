/*
 * Plays a VOD URL for the item the fragment has marked as pending, titled with that item's name,
 * then clears the subtitle error state and the pending item.
 */
package app.channels;

import kotlin.jvm.internal.Intrinsics;
import app.vod.ui.VodViewModel;

import com.elrenix.tvplayer.data.models.ContentItem;

import i5.a_2;


public final class VodPlaybackUrlHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainBrowseFragment fragment;

    public VodPlaybackUrlHandler(MainBrowseFragment mainBrowseFragment) {
        super(1);
        fragment = mainBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            MainBrowseFragment popup = fragment;
            // pendingVodItem must be set before the URL arrives; otherwise the URL is ignored,
            // which also keeps a redelivered URL from restarting playback.
            if (popup.pendingVodItem != null) {
                a_2.a.a("MainBrowseFragment: Received VOD playback URL, starting playback");
                ContentItem contentItem = popup.pendingVodItem;
                Intrinsics.checkNotNull(contentItem);
                popup.startPlayback(str, contentItem.getName());
                VodViewModel vodViewModel = popup.vodViewModel;
                if (vodViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
                vodViewModel.clearSubtitleError();
                // Once this is cleared, a later URL plays only after another item becomes pending.
                popup.pendingVodItem = null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
