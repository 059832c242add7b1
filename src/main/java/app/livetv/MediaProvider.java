/*
 * Zero-argument callback that returns the media currently set on the captured VLC MediaPlayer,
 * read at each call rather than when the callback is made.
 */
package app.livetv;

import org.videolan.libvlc.MediaPlayer;

public final class MediaProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MediaPlayer player;

    public MediaProvider(MediaPlayer mediaPlayer) {
        super(0);
        this.player = mediaPlayer;
    }

    @Override
    public final Object invoke() {
        return this.player.getMedia();
    }
}
