/*
 * Reacts to a playback target from the view model: null stops playback, otherwise the target's URL
 * is loaded into the fragment's media player and a PlayerEventListener is attached. The target is
 * used only while the view model reports its request as current and a player exists; otherwise it
 * is ignored. A failure while preparing the media marks playback as stopped, notifies the view
 * model and logs an error.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;

import app.log.AppLog;
import app.playback2.PlaybackController;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public final class PlayRequestHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BeldaTixFragment fragment;

    public PlayRequestHandler(BeldaTixFragment audioclubfragment)
    {
        super(1);
        fragment = audioclubfragment;
    }

    @Override
    public final Object invoke(Object obj)
    {
        BeldaTixViewModel.PlaybackReady playtarget = (BeldaTixViewModel.PlaybackReady)obj;
        BeldaTixFragment audioclubfragment = fragment;
        if (playtarget == null)
        {
            audioclubfragment.stopPlayback();
        } else
        {
            BeldaTixViewModel viewModel = audioclubfragment.viewModel;
            if (viewModel == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            PlaybackController.PlaybackRequest request = playtarget.request;
            if (viewModel.isCurrent(request))
            {
                MediaPlayer player = audioclubfragment.mediaPlayer;
                if (player != null)
                {
                    BeldaTixViewModel currentViewModel = audioclubfragment.viewModel;
                    if (currentViewModel == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    if (currentViewModel.isCurrent(request))
                    {
                        // Stops the earlier playback before the new media is loaded.
                        audioclubfragment.stopPlayback();
                        try
                        {
                            Media media = new Media(audioclubfragment.libVlc, Uri.parse(playtarget.url));
                            try
                            {
                                player.setMedia(media);
                            } finally
                            {
                                // Released in finally, so the local Media object is let go even
                                // when setMedia throws.
                                media.release();
                            }
                            // The request and the fragment's epoch are captured at this load, so
                            // the listener carries these values into every event it posts.
                            PlaybackController.PlaybackRequest current = audioclubfragment.currentRequest = playtarget.request;
                            long startTime = audioclubfragment.playbackEpoch;
                            player.setEventListener(new PlayerEventListener(audioclubfragment, current, player, startTime));
                            audioclubfragment.refreshPlaybackState();
                        } catch (Exception exception)
                        {
                            audioclubfragment.setPlayingState(false);
                            BeldaTixViewModel failedViewModel = audioclubfragment.viewModel;
                            if (failedViewModel == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            failedViewModel.onPlaybackFailed();
                            AppLog.INSTANCE.error("BeldaTixFragment: Unable to prepare selected audio");
                        }
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
