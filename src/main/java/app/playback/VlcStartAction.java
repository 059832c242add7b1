/*
 * Deferred start of LibVLC playback once the fragment can show video. It binds the player's video
 * output to the captured SurfaceView, sizes the output window and applies the aspect ratio. It
 * then installs an event listener tied to the captured session index and player, adds network,
 * subtitle, audio-sync and decoder options to the Media, sets the media and plays. If the fragment
 * is not resumed, its view is not attached or the activity is finishing, the whole start is
 * skipped and playback never begins.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.view.SurfaceView;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import app.log.AppLog;
import app.playback2.SettingsPreferences;
import app.text.Strings;

public final class VlcStartAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LibVlcPlaybackFragment fragment;
    public final Media media;
    public final int index;
    public final MediaPlayer mediaPlayer;
    public final SurfaceView surfaceView;

    public VlcStartAction(LibVlcPlaybackFragment libVlcPlaybackFragment, Media media, int i, MediaPlayer mediaPlayer, SurfaceView surfaceView) {
        super(0);
        this.fragment = libVlcPlaybackFragment;
        this.media = media;
        this.index = i;
        this.mediaPlayer = mediaPlayer;
        this.surfaceView = surfaceView;
    }

    @Override
    public final Object invoke() {
        IVLCVout vLCVout;
        LibVlcPlaybackFragment libVlcPlaybackFragment = this.fragment;
        // The lifecycle and activity checks run before any player call, so a start that runs late
        // does nothing.
        if (libVlcPlaybackFragment.isResumed() && libVlcPlaybackFragment.viewAttached) {
            Activity activity = libVlcPlaybackFragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                MediaPlayer mediaPlayer = libVlcPlaybackFragment.mediaPlayer;
                // The video output is set up only while the fragment still holds a player; the
                // surface comes from this action, not from the fragment.
                if (mediaPlayer != null && (vLCVout = mediaPlayer.getVLCVout()) != null) {
                    SurfaceView surfaceView = this.surfaceView;
                    vLCVout.setVideoView(surfaceView);
                    vLCVout.addCallback(libVlcPlaybackFragment);
                    vLCVout.attachViews();
                    // Each dimension prefers the stored video size and falls back to the surface:
                    // videoWidth 0 with a 1920-pixel-wide surface gives 1920.
                    Integer num = libVlcPlaybackFragment.videoWidth;
                    if (num.intValue() <= 0) {
                        num = null;
                    }
                    int intValue = num != null ? num.intValue() : surfaceView.getWidth();
                    Integer num2 = libVlcPlaybackFragment.videoHeight;
                    if (num2.intValue() <= 0) {
                        num2 = null;
                    }
                    int intValue2 = num2 != null ? num2.intValue() : surfaceView.getHeight();
                    // Values are stored and sent to the output only when both are positive, so a
                    // surface still at 0 by 0 leaves the window size unset.
                    if (intValue > 0 && intValue2 > 0) {
                        libVlcPlaybackFragment.videoWidth = Integer.valueOf(intValue);
                        libVlcPlaybackFragment.videoHeight = Integer.valueOf(intValue2);
                        vLCVout.setWindowSize(intValue, intValue2);
                    }
                }
                // Aspect ratio is applied even when the output step was skipped for lack of a
                // player.
                libVlcPlaybackFragment.applyAspectRatio();
                MediaPlayer mediaPlayer2 = libVlcPlaybackFragment.mediaPlayer;
                MediaPlayer mediaPlayer3 = this.mediaPlayer;
                int i = this.index;
                if (mediaPlayer2 != null) {
                    // The listener is built from the captured index and player, not from the
                    // fragment's current ones.
                    mediaPlayer2.setEventListener(libVlcPlaybackFragment.playerEvents(i, mediaPlayer3));
                }
                Media media = this.media;
                SettingsPreferences settingsPreferences = libVlcPlaybackFragment.settingsPreferences;
                if (settingsPreferences != null) {
                    // Every option is added to the Media before setMedia and play below; the
                    // caching value comes from the VOD buffer setting in milliseconds.
                    media.addOption(Strings.concat(":network-caching=", settingsPreferences.getVodBufferMs()));
                    media.addOption(":sub-track=-1");
                    SettingsPreferences settingsPreferences2 = libVlcPlaybackFragment.settingsPreferences;
                    if (settingsPreferences2 != null) {
                        int audioSyncDelayMs = settingsPreferences2.getAudioSyncDelayMs();
                        // A delay of 0 adds no desync option and no log line.
                        if (audioSyncDelayMs != 0) {
                            media.addOption(":audio-desync=" + audioSyncDelayMs);
                            AppLog.sink.log(androidx.recyclerview.widget.f_2.c("LibVlcPlaybackFragment: Audio sync delay applied: ", audioSyncDelayMs, "ms"));
                        }
                        SettingsPreferences settingsPreferences3 = libVlcPlaybackFragment.settingsPreferences;
                        if (settingsPreferences3 != null) {
                            // The hardware codec is forced only for the hardware setting and only
                            // while hardwareFallback is false; after a fallback, no codec option
                            // is added.
                            if (Intrinsics.areEqual(settingsPreferences3.getVideoDecoder(), "hardware") && !libVlcPlaybackFragment.hardwareFallback) {
                                media.addOption(":codec=mediacodec_ndk");
                                AppLog.sink.log("LibVlcPlaybackFragment: Media-level hardware-only codec set to mediacodec_ndk");
                            }
                            MediaPlayer mediaPlayer4 = libVlcPlaybackFragment.mediaPlayer;
                            if (mediaPlayer4 != null) {
                                mediaPlayer4.setMedia(media);
                            }
                            MediaPlayer mediaPlayer5 = libVlcPlaybackFragment.mediaPlayer;
                            if (mediaPlayer5 != null) {
                                mediaPlayer5.play();
                            }
                            // playerReady flips only after play has been requested.
                            libVlcPlaybackFragment.playerReady = true;
                            // toastShown keeps repeated starts from showing the fallback toast
                            // again.
                            if (libVlcPlaybackFragment.hardwareFallback && !libVlcPlaybackFragment.toastShown) {
                                libVlcPlaybackFragment.toastShown = true;
                                libVlcPlaybackFragment.postOnPlayer(i, mediaPlayer3, new DecoderModeToastAction(libVlcPlaybackFragment));
                            }
                            AppLog.sink.log("LibVlcPlaybackFragment: Player initialized and playback started");
                        } else {
                            // Each re-read of settingsPreferences throws
                            // UninitializedPropertyAccessException when it is unset, even though
                            // the video output has already been attached by then.
                            Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                    throw null;
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
