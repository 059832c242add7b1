/*
 * Zero-argument callback that reads the captured VLC MediaPlayer's current playback time at each
 * call and returns it boxed as an Object.
 */
package app.livetv;

import org.videolan.libvlc.MediaPlayer;

public final class TimeProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MediaPlayer player;

    public TimeProvider(MediaPlayer mediaPlayer) {
        super(0);
        this.player = mediaPlayer;
    }

    @Override
    public final Object invoke() {
        return this.player.getTime();
    }
}
