/*
 * D-pad key handler for an ExoPlayer control view that keeps the on-screen controls alive while
 * navigating. Up moves focus to the seek bar, left and right restart the auto-hide timer, and
 * center or enter click the wrapped view. Only key-down events act; key-up events and other keys
 * return false so default handling continues.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;

public final class PlayerKeyListener implements View.OnKeyListener {
    public final View f$1;
    public final ExoPlayerPlaybackFragment f$0;

    public PlayerKeyListener(View view, ExoPlayerPlaybackFragment exoPlayerPlaybackFragment) {
        this.f$1 = view;
        this.f$0 = exoPlayerPlaybackFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = this.f$0;
        Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
        if (keyEvent.getAction() == 0) {
            if (i != 19) {
                // Left/right only restart the hide timer and let focus move on.
                if (i == 21 || i == 22) {
                    exoPlayerPlaybackFragment.scheduleAutoHide();
                    return false;
                }
                if (i != 23 && i != 66) {
                    return false;
                }
                // Center (23) and Enter (66) click the stored view rather than the one passed in,
                // then consume the event.
                this.f$1.performClick();
                exoPlayerPlaybackFragment.scheduleAutoHide();
                return true;
            }
            View view2 = exoPlayerPlaybackFragment.seekBar;
            if (view2 != null) {
                view2.requestFocus();
            }
            exoPlayerPlaybackFragment.scheduleAutoHide();
            return true;
        }
        return false;
    }
}
