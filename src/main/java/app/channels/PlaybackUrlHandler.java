/*
 * When a channel playback URL arrives, starts playback titled with the fragment's channelName,
 * then resets the view model's playback URL.
 */
package app.channels;

import kotlin.jvm.internal.Intrinsics;
import i5.a_2;


public final class PlaybackUrlHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainBrowseFragment fragment;

    public PlaybackUrlHandler(MainBrowseFragment mainBrowseFragment) {
        super(1);
        fragment = mainBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            a_2.a.a("MainBrowseFragment: Received playback URL, starting playback");
            MainBrowseFragment popup = fragment;
            popup.startPlayback(str, popup.channelName);

            ChannelViewModel channelViewModel = popup.channelViewModel;
            if (channelViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("channelViewModel");
                throw null;
            }
            // The reset stops LiveData from redelivering the old URL and restarting playback; the
            // null it sends back here is skipped by the check above.
            channelViewModel._playbackUrl.setValue(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
