/*
 * Delayed seek that runs only if the id captured at creation still equals the fragment's
 * positionTracker.seekId, so a newer request that changed seekId cancels this one. The field named
 * position holds that id, and targetPosition is where to seek.
 */
package app.playback;

public final class SeekToPositionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final long position;
    public final LibVlcPlaybackFragment fragment;
    public final long targetPosition;

    public SeekToPositionAction(long j, long j2, LibVlcPlaybackFragment libVlcPlaybackFragment) {
        super(0);
        this.position = j;
        this.fragment = libVlcPlaybackFragment;
        this.targetPosition = j2;
    }

    @Override
    public final Object invoke() {
        if (this.position == this.fragment.positionTracker.seekId) {
            this.fragment.seekTo(this.targetPosition);
        }
        return kotlin.Unit.INSTANCE;
    }
}
